package app.data.model;

/**
 * A rectangle with a stacking order. x and y cannot be changed after construction.
 */
public class Position {
    private int height;
    private int width;
    private int x;
    private int y;
    private int zIndex;

    public Position(int x, int y, int width, int height, int zIndex) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.zIndex = zIndex;
    }

    public int getHeight() {
        return this.height;
    }

    public int getX() {
        return this.x;
    }

    public int getWidth() {
        return this.width;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public int getY() {
        return this.y;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
