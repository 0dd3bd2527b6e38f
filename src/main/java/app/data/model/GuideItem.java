package app.data.model;

/**
 * A quote category, named in Vietnamese and in English.
 */
public class GuideItem {
    private int id;
    private String name;
    private String nameEn;

    public GuideItem(int id, String name, String nameEn) {
        this.id = id;
        this.name = name;
        this.nameEn = nameEn;
    }

    public int getId() {
        return id;
    }

    /**
     * The Vietnamese title; getTitleEn returns the English one, and neither falls back to the
     * other.
     */
    public String getTitleVi() {
        return name;
    }

    public String getTitleEn() {
        return nameEn;
    }
}
