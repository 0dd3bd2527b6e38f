package app.data.model;

/**
 * A scheduled reminder or notification: the event it belongs to, the alarm's request code, when it
 * fires, its label and icon, and whether it is active. There are no setters, so the values fixed
 * at construction never change.
 */
public class TimerRecord {
    private long eventId;
    private int recordId;
    private int active;
    private String title;
    private int imageId;
    private long alarmId;
    private long fireTime;

    /**
     * Argument order differs from field order (id, eventId, alarmId, fireTime, title, imageId,
     * active). The three long values are easy to swap unnoticed.
     */
    public TimerRecord(int recordId, long eventId, long alarmId, long fireTime, String title, int imageId, int active) {
        this.recordId = recordId;
        this.eventId = eventId;
        this.alarmId = alarmId;
        this.fireTime = fireTime;
        this.title = title;
        this.imageId = imageId;
        this.active = active;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public long getFireTime() {
        return fireTime;
    }

    public long getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public int getActive() {
        return active;
    }

    public int getImageId() {
        return imageId;
    }

    public int getRecordId() {
        return recordId;
    }
}
