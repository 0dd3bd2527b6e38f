package app.data.model;

/**
 * Read-only summary of a span between startDay and endDay. Nothing changes after construction.
 */
public class PeriodSummary {
    private String title;
    private int startDay;
    private String subtitle;
    private int endDay;

    /**
     * Subtitle comes before the two day numbers in the argument order.
     */
    public PeriodSummary(int id, String title, String subtitle, int startDay, int endDay) {
        this.title = title;
        this.subtitle = subtitle;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getStartDay() {
        return startDay;
    }

    public String getTitle() {
        return title;
    }
}
