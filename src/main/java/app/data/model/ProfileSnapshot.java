/*
 * Mutable holder for the display settings of a two-person profile. For each side it keeps a name,
 * photo, gender icon, shape, border and birthday. It also keeps shared colours, font, quote,
 * background, notification image, clock options and a start timestamp. A caller fills it through
 * the 33-argument constructor, changes values through setters and reads them through getters.
 * Nothing is validated or derived, and each getter returns exactly the last value stored.
 */
package app.data.model;

/**
 * Mutable in-memory settings profile, in the field order of ProfileRealm, which stores it. It has
 * no setDayCount, so dayCount is fixed at construction.
 */
public class ProfileSnapshot {

    /**
     * Sixteen int fields. The flags notificationEnabled, clockIntroHidden and fullWaterMode are
     * ints, not booleans, so any integer can be stored, not only 0 or 1. Shapes, gender icons,
     * clockMode and textAlign are likewise raw ints with no range.
     */
    private int boyBirthday, boyGenderIcon, boyShape, boyBorderWidth, girlBirthday, girlGenderIcon, girlShape, girlBorderWidth, startTimeStamp, notificationEnabled, clockMode, textShadowWidth, textAlign, clockIntroHidden, fullWaterMode, dayCount;
    /**
     * Seventeen String fields. Colours are kept as text with no format check, and the image, icon,
     * background and font paths are stored without checking that a file exists.
     */
    private String boyName, boyImagePath, boyGenderIconPath, primaryColor, girlName, girlImagePath, girlGenderIconPath, boyBorderColor, fontFile, quote, secondaryColor, waterColor, accentColor, girlBorderColor, notiImagePath, backgroundPath, clockIntro;

    /**
     * Thirty-three positional arguments, many of them neighbours of the same type. boyName,
     * boyImagePath and boyGenderIconPath are three Strings in a row, and boyBirthday through
     * boyBorderWidth are four ints, so a swapped pair compiles and lands in the wrong field. Each
     * argument is copied straight into the field of the same name.
     */
    public ProfileSnapshot(String boyName, String boyImagePath, String boyGenderIconPath, int boyBirthday, int boyGenderIcon, int boyShape, int boyBorderWidth,
                           String primaryColor, String girlName, String girlImagePath, String girlGenderIconPath, int girlBirthday,
                           int girlGenderIcon, int girlShape, int girlBorderWidth, String boyBorderColor, int startTimeStamp, String fontFile, int notificationEnabled,
                           String quote, int clockMode, String secondaryColor, String waterColor, int textShadowWidth, String accentColor,
                           String girlBorderColor, String notiImagePath, String backgroundPath, int textAlign, String clockIntro,
                           int clockIntroHidden, int fullWaterMode, int dayCount) {
        this.boyName = boyName;
        this.boyImagePath = boyImagePath;
        this.boyGenderIconPath = boyGenderIconPath;
        this.boyBirthday = boyBirthday;
        this.boyGenderIcon = boyGenderIcon;
        this.boyShape = boyShape;
        this.boyBorderWidth = boyBorderWidth;
        this.primaryColor = primaryColor;
        this.girlName = girlName;
        this.girlImagePath = girlImagePath;
        this.girlGenderIconPath = girlGenderIconPath;
        this.girlBirthday = girlBirthday;
        this.girlGenderIcon = girlGenderIcon;
        this.girlShape = girlShape;
        this.girlBorderWidth = girlBorderWidth;
        this.boyBorderColor = boyBorderColor;
        // startTimeStamp is an int, so a caller holding a long must narrow it before passing it
        // in.
        this.startTimeStamp = startTimeStamp;
        this.fontFile = fontFile;
        this.notificationEnabled = notificationEnabled;
        this.quote = quote;
        this.clockMode = clockMode;
        this.secondaryColor = secondaryColor;
        this.waterColor = waterColor;
        this.textShadowWidth = textShadowWidth;
        this.accentColor = accentColor;
        this.girlBorderColor = girlBorderColor;
        this.notiImagePath = notiImagePath;
        this.backgroundPath = backgroundPath;
        this.textAlign = textAlign;
        this.clockIntro = clockIntro;
        this.clockIntroHidden = clockIntroHidden;
        this.fullWaterMode = fullWaterMode;
        this.dayCount = dayCount;
    }

    /**
     * Getters return the stored value unchanged, so a null passed to the constructor or a setter
     * comes back as null.
     */
    public int getBoyBirthday() {
        return boyBirthday;
    }

    public int getBoyGenderIcon() {
        return boyGenderIcon;
    }

    public String getBoyGenderIconPath() {
        return boyGenderIconPath;
    }

    public String getBoyName() {
        return boyName;
    }

    public int getBoyShape() {
        return boyShape;
    }

    public int getBoyBorderWidth() {
        return boyBorderWidth;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }
    public int getGirlBirthday() {
        return girlBirthday;
    }

    public int getGirlGenderIcon() {
        return girlGenderIcon;
    }

    public int getGirlBorderWidth() {
        return girlBorderWidth;
    }

    public int getClockMode() {
        return clockMode;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public int getTextShadowWidth() {
        return textShadowWidth;
    }

    public int getFullWaterMode() {
        return fullWaterMode;
    }

    public int getDayCount() {
        return dayCount;
    }

    public String getGirlBorderColor() {
        return girlBorderColor;
    }

    public String getBoyImagePath() {
        return boyImagePath;
    }

    // Setter methods
    public void setBoyBirthday(int boyBirthday) {
        this.boyBirthday = boyBirthday;
    }

    public void setBoyGenderIcon(int boyGenderIcon) {
        this.boyGenderIcon = boyGenderIcon;
    }

    public void setBoyGenderIconPath(String boyGenderIconPath) {
        this.boyGenderIconPath = boyGenderIconPath;
    }

    public void setBoyName(String boyName) {
        this.boyName = boyName;
    }

    public void setBoyShape(int boyShape) {
        this.boyShape = boyShape;
    }

    public void setBoyBorderWidth(int boyBorderWidth) {
        this.boyBorderWidth = boyBorderWidth;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public void setGirlBorderColor(String girlBorderColor) {
        this.girlBorderColor = girlBorderColor;
    }

    public void setBoyImagePath(String boyImagePath) {
        this.boyImagePath = boyImagePath;
    }

    public void setGirlBorderWidth(int girlBorderWidth) {
        this.girlBorderWidth = girlBorderWidth;
    }

    public void setClockMode(int clockMode) {
        this.clockMode = clockMode;
    }

    public void setNotificationEnabled(int notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setStartTimeStamp(int startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setWaterColor(String waterColor) {
        this.waterColor = waterColor;
    }

    public void setTextShadowWidth(int textShadowWidth) {
        this.textShadowWidth = textShadowWidth;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public void setClockIntro(String clockIntro) {
        this.clockIntro = clockIntro;
    }

    /**
     * fullWaterMode and waterColor are independent here, and setting one does not change the
     * other.
     */
    public void setFullWaterMode(int fullWaterMode) {
        this.fullWaterMode = fullWaterMode;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setGirlBirthday(int girlBirthday) {
        this.girlBirthday = girlBirthday;
    }

    public void setGirlGenderIconPath(String girlGenderIconPath) {
        this.girlGenderIconPath = girlGenderIconPath;
    }

    public void setNotiImagePath(String notiImagePath) {
        this.notiImagePath = notiImagePath;
    }

    public void setBoyBorderColor(String boyBorderColor) {
        this.boyBorderColor = boyBorderColor;
    }

    public void setGirlName(String girlName) {
        this.girlName = girlName;
    }

    public void setGirlImagePath(String girlImagePath) {
        this.girlImagePath = girlImagePath;
    }

    /**
     * Any int is stored, and this class does not tie clockIntroHidden to whether clockIntro is
     * empty or null.
     */
    public void setClockIntroHidden(int clockIntroHidden) {
        this.clockIntroHidden = clockIntroHidden;
    }

    public void setGirlGenderIcon(int girlGenderIcon) {
        this.girlGenderIcon = girlGenderIcon;
    }

    public void setGirlShape(int girlShape) {
        this.girlShape = girlShape;
    }

    /**
     * The remaining getters follow the same pattern, returning the last value set by the
     * constructor or a setter.
     */
    public String getBackgroundPath() {
        return backgroundPath;
    }

    public String getFontFile() {
        return fontFile;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getClockIntro() {
        return clockIntro;
    }

    public String getQuote() {
        return quote;
    }

    public String getBoyBorderColor() {
        return boyBorderColor;
    }

    public String getNotiImagePath() {
        return notiImagePath;
    }

    public int getNotificationEnabled() {
        return notificationEnabled;
    }

    public String getWaterColor() {
        return waterColor;
    }

    public int getStartTimeStamp() {
        return startTimeStamp;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public int getClockIntroHidden() {
        return clockIntroHidden;
    }

    public String getGirlName() {
        return girlName;
    }

    public int getGirlShape() {
        return girlShape;
    }

    public String getGirlImagePath() {
        return girlImagePath;
    }

    /**
     * This path is stored separately from the int girlGenderIcon, and the two are never reconciled
     * in this class.
     */
    public String getGirlGenderIconPath() {
        return girlGenderIconPath;
    }
}
