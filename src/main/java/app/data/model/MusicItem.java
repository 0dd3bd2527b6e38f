package app.data.model;

/**
 * A sound to pick: its name, preview image URL and sound URL or file path.
 */
public class MusicItem {
    private String name;
    private String image;
    private String url;

    public MusicItem(String name, String image, String url) {
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Same value as getImage; tracks read from the device carry an empty string here.
     */
    public String getIcon() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Same value as getUrl: a sound URL, or a file path for device tracks.
     */
    public String getPath() {
        return url;
    }
}
