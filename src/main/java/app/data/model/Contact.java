/*
 * Holds one horoscope entry: an id, image info, text info and an int date. The constructor sets
 * them once, and they are only read afterwards because the class has no setters.
 */
package app.data.model;

/**
 * An immutable daily horoscope entry. The icon argument is accepted but not stored.
 */
public class Contact {
    private int contactId;
    private String imageInfo;
    private String textInfo;
    private int date;

    public Contact(int id, String icon, String imageInfo, String textInfo, int date) {
        this.contactId = id;
        this.imageInfo = imageInfo;
        this.textInfo = textInfo;
        this.date = date;
    }

    public String getTextInfo() {
        return this.textInfo;
    }

    public int getDate() {
        return this.date;
    }

    public int getContactId() {
        return this.contactId;
    }

    public String getImageInfo() {
        return this.imageInfo;
    }
}
