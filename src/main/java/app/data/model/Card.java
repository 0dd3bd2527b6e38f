package app.data.model;

/**
 * An immutable card. The group argument is stored as cardType, and imageResId is stored as
 * imageId.
 */
public class Card {
    private String caption;
    private boolean enabled;
    private int imageId;
    private int cardId;
    private int cardType;

    public Card(int id, int group, int imageResId, String caption, boolean enabled) {
        this.cardId = id;
        this.cardType = group;
        this.imageId = imageResId;
        this.caption = caption;
        this.enabled = enabled;
    }

    public int getCardId() {
        return this.cardId;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getCaption() {
        return this.caption;
    }

    public int getImageId() {
        return this.imageId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
