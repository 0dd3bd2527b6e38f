package app.data.model;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.AppUtils;

public class PersonProfile {
    private int index, quantity, seconds;
    private String title, description, category, subtitle;
    private int rank;
    private Bitmap image, thumbnail;

    public PersonProfile(String title, String description, int rank, int index, int quantity, int seconds, String category, String subtitle, Bitmap image, Bitmap thumbnail) {
        this.title = title;
        this.rank = rank;
        this.index = index;
        this.quantity = quantity;
        this.seconds = seconds;
        this.category = category;
        this.subtitle = subtitle;
        this.image = image;
        this.thumbnail = thumbnail;
        this.description = description;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getSeconds() {
        return seconds;
    }

    public String formatDuration() {
        long millis = seconds * 1000l;
        return AppUtils.formatDate(millis);
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String formatQuantityLabel(Context context) {
        return AppUtils.getGenderName(context, quantity);
    }

    public String formatSecondsLabel(Context context) {
        return AppUtils.getZodiacSign(context, seconds);
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    public int getRank() {
        return rank;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    // The profile's fields by what they hold: name, border colour, shape, border width, gender,
    // date of birth in seconds, gender icon path, picture path, picture and gender icon.
    public String getName() { return title; }
    public void setName(String name) { this.title = name; }
    public String getStickerName() { return description; }
    public void setStickerName(String borderColor) { this.description = borderColor; }
    public String getBodyColor() { return description; }
    public int getBorder() { return rank; }
    public void setBorder(int shapeResId) { this.rank = shapeResId; }
    public int getPosition() { return index; }
    public void setPosition(int borderWidth) { this.index = borderWidth; }
    public int getSize() { return index; }
    public int getHairColor() { return index; }
    public void setGender(int gender) { this.quantity = gender; }
    public String getGenderName(Context context) { return formatQuantityLabel(context); }
    public int getDob() { return seconds; }
    public void setDob(int dob) { this.seconds = dob; }
    public int getBirthTime() { return seconds; }
    public int getBirthMonth() { return seconds; }
    public String getDobText() { return formatDuration(); }
    public String getHoroscope(Context context) { return formatSecondsLabel(context); }
    public String getGenderIconPath() { return category; }
    public void setGenderIconPath(String path) { this.category = path; }
    public String getImagePath() { return subtitle; }
    public void setImagePath(String path) { this.subtitle = path; }
    public Bitmap getFrameStyle() { return image; }
    public void setImageBitmap(Bitmap bitmap) { this.image = bitmap; }
    public Bitmap getGenderIcon() { return thumbnail; }
    // What the widgets and the lock screen frame the picture with: colour, width and shape
    public String getImageWidth() { return description; }
    public int getImageHeight() { return index; }
    public int getImageQuality() { return rank; }
    public String getAvatarPath() { return subtitle; }
    public String getAvatarCropX() { return description; }
    public int getAvatarCropY() { return index; }
    public int getAvatarCropSize() { return rank; }
    public void setGenderIconBitmap(Bitmap bitmap) { this.thumbnail = bitmap; }
}
