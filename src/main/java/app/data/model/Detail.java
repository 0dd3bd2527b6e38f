package app.data.model;

/**
 * An immutable detail entry. The constructor's unused and unused2 arguments are ignored.
 */
public class Detail {
    private int level;
    private int rank;
    private String iconUrl;
    private int detailId;
    private String subtitle;
    private String title;
    private int score;

    public Detail(int detailId, String title, String subtitle, String iconUrl, String unused,
                  int rank, int score, int unused2, int level) {
        this.detailId = detailId;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.rank = rank;
        this.score = score;
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public int getRank() {
        return this.rank;
    }

    public int getDetailId() {
        return this.detailId;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getScore() {
        return this.score;
    }
}
