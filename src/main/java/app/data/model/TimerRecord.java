package app.data.model;

/**
 * Read-only record: there are no setters, so the values fixed at construction never change.
 */
public class TimerRecord {
    private long createdAt;
    private int recordId;
    private int level;
    private String title;
    private int count;
    private long startedAt;
    private long endedAt;

    /**
     * Argument order differs from field order (id, createdAt, startedAt, endedAt, title, count,
     * level). The three long timestamps are easy to swap unnoticed.
     */
    public TimerRecord(int recordId, long createdAt, long startedAt, long endedAt, String title, int count, int level) {
        this.recordId = recordId;
        this.createdAt = createdAt;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.title = title;
        this.count = count;
        this.level = level;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getRecordId() {
        return recordId;
    }
}
