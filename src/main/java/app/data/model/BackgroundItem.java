package app.data.model;

/**
 * A background image from the server or the gallery: its id, image URL or file path, and the
 * theme it belongs to (1 for every theme).
 */
public class BackgroundItem {
    private int id;
    private String imageUrl;
    private int status;

    public BackgroundItem(int id, String imageUrl, int status) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The theme is stored in status, so getThemeId and getStatus always return the same value; 1
     * means every theme.
     */
    public int getThemeId() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * getUrl, getImage and getPath all return imageUrl, which holds a file path for gallery
     * images.
     */
    public String getUrl() {
        return imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getPath() {
        return imageUrl;
    }
}
