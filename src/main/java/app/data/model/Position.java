package app.data.model;

/**
 * The lock screen settings of a day count: when they were made and last changed, and whether the
 * lock screen is on (enabled is 1). createdAt and dayId cannot be changed after construction.
 */
public class Position {
    private int height;
    private int enabled;
    private int createdAt;
    private int dayId;
    private int updatedAt;

    public Position(int createdAt, int dayId, int enabled, int height, int updatedAt) {
        this.createdAt = createdAt;
        this.dayId = dayId;
        this.enabled = enabled;
        this.height = height;
        this.updatedAt = updatedAt;
    }

    public int getHeight() {
        return this.height;
    }

    public int getCreatedAt() {
        return this.createdAt;
    }

    public int getEnabled() {
        return this.enabled;
    }

    public int getUpdatedAt() {
        return this.updatedAt;
    }

    public int getDayId() {
        return this.dayId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }
}
