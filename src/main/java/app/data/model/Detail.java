/*
 * Holds one news article: its id, link, image URL, title, two separate view counts and an int
 * creation date. The constructor sets them once, and the class offers getters only.
 */
package app.data.model;

/**
 * An immutable news article. The constructor's content and hot arguments are ignored.
 */
public class Detail {
    private int createdDate;
    /**
     * fakeViews and views come from separate constructor arguments and are never combined here;
     * each has its own getter.
     */
    private int fakeViews;
    private String title;
    private int detailId;
    private String imageUrl;
    private String link;
    private int views;

    public Detail(int detailId, String link, String imageUrl, String title, String content,
                  int fakeViews, int views, int hot, int createdDate) {
        this.detailId = detailId;
        this.link = link;
        this.imageUrl = imageUrl;
        this.title = title;
        this.fakeViews = fakeViews;
        this.views = views;
        this.createdDate = createdDate;
    }

    public int getCreatedDate() {
        return this.createdDate;
    }

    public int getFakeViews() {
        return this.fakeViews;
    }

    public int getDetailId() {
        return this.detailId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLink() {
        return this.link;
    }

    public String getTitle() {
        return this.title;
    }

    public int getViews() {
        return this.views;
    }
}
