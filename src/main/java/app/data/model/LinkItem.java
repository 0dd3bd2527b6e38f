/*
 * Holds a title, a URL, an icon URL and an int kind, read through two sets of getters: the first
 * names them as a link, the second as a game.
 */
package app.data.model;

public class LinkItem {
    private String title;
    private String url;
    private String iconUrl;
    private int kind;

    public LinkItem(String title, String url, String iconUrl, int kind) {
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.kind = kind;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public int getKind() {
        return this.kind;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    // A game: its name, page, preview image and how many players played it
    public String getName() {
        return this.title;
    }

    public String getLink() {
        return this.url;
    }

    public String getPreviewUrl() {
        return this.iconUrl;
    }

    /**
     * Returns the same kind field, so a game's played count is whatever int was passed as kind.
     */
    public int getPlayedCount() {
        return this.kind;
    }
}
