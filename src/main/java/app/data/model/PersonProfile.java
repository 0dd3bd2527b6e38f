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
}
