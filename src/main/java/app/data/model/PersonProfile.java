/*
 * Holds one person's display data: a name, gender and birth date stored as raw ints, a framing
 * style (border color, border width and shape resource id), and both the file paths and the
 * decoded bitmaps for the photo and the gender icon. The gender, birth-date and zodiac texts are
 * not stored. AppUtils computes them from the stored ints on each call, so a setter change shows
 * up in them at once.
 */
package app.data.model;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.AppUtils;

public class PersonProfile {
    /**
     * gender is a code passed unchanged to AppUtils.getGenderName, and dob counts seconds, not
     * milliseconds.
     */
    private int borderWidth, gender, dob;
    private String name, borderColor, genderIconPath, imagePath;
    private int shape;
    /**
     * Bitmaps are set apart from their paths, so setImagePath or setGenderIconPath does not reload
     * or clear the matching bitmap.
     */
    private Bitmap image, genderIcon;

    public PersonProfile(String name, String borderColor, int shape, int borderWidth, int gender, int dob, String genderIconPath, String imagePath, Bitmap image, Bitmap genderIcon) {
        this.name = name;
        this.shape = shape;
        this.borderWidth = borderWidth;
        this.gender = gender;
        this.dob = dob;
        this.genderIconPath = genderIconPath;
        this.imagePath = imagePath;
        this.image = image;
        this.genderIcon = genderIcon;
        this.borderColor = borderColor;
    }

    public Bitmap getImage() {
        return image;
    }

    /** The date of birth in seconds. */
    public int getDob() {
        return dob;
    }

    public String getDobText() {
        // The 1000L literal makes the multiply happen in long arithmetic. In int, any dob above
        // about 2,147,483 seconds would overflow. For example, 86400 becomes 86,400,000 ms.
        long millis = dob * 1000l;
        return AppUtils.formatDate(millis);
    }

    public Bitmap getGenderIcon() {
        return genderIcon;
    }

    public String getGenderName(Context context) {
        return AppUtils.getGenderName(context, gender);
    }

    public String getHoroscope(Context context) {
        // Passes the raw seconds value, whereas getDobText converts to milliseconds first.
        return AppUtils.getZodiacSign(context, dob);
    }

    public String getName() {
        return name;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    /** The shape's string resource id. */
    public int getShape() {
        return shape;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getGenderIconPath() {
        return genderIconPath;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setDob(int dob) {
        this.dob = dob;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGenderIcon(Bitmap genderIcon) {
        this.genderIcon = genderIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setGenderIconPath(String genderIconPath) {
        this.genderIconPath = genderIconPath;
    }
}
