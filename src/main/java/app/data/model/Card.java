package app.data.model;

/**
 * An immutable holiday: its day and month, on the lunar or the solar calendar, with an icon and a
 * caption.
 */
public class Card {
    private String caption;
    private boolean lunar;
    private int imageId;
    private int day;
    private int month;

    public Card(int day, int month, int imageResId, String caption, boolean lunar) {
        this.day = day;
        this.month = month;
        this.imageId = imageResId;
        this.caption = caption;
        this.lunar = lunar;
    }

    public int getDay() {
        return this.day;
    }

    public int getMonth() {
        return this.month;
    }

    public String getCaption() {
        return this.caption;
    }

    public int getImageId() {
        return this.imageId;
    }

    public boolean isLunar() {
        return this.lunar;
    }
}
