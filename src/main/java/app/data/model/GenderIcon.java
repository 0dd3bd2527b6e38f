package app.data.model;

/**
 * A gender icon from the server: its id, icon URL and gender (0 secret, 1 male, 2 female).
 */
public class GenderIcon {
    private int id;
    private String iconUrl;
    private int gender;

    public GenderIcon(int id, String iconUrl, int gender) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the icon URL as the server sent it.
     */
    public String getPath() {
        return iconUrl;
    }

    /**
     * The type is the gender code itself: 0 secret, 1 male, 2 female.
     */
    public int getType() {
        return gender;
    }
}
