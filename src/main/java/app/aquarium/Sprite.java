/*
 * Base for a drawable object in a Scene: subclasses supply the bitmap and advance their state in
 * update, and isFinished reports the finished flag. getBounds places the object at x, y with its
 * width and height, while getBitmapBounds covers the whole bitmap as a source rect.
 */
package app.aquarium;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class Sprite {
    protected int age;
    protected boolean finished = false;
    protected int height;
    protected float scale;
    protected int width;
    protected int x;
    protected int y;
    protected int offsetX;
    protected int offsetY;
    protected int layer;
    protected int order;

    public Sprite() {
    }

    public Rect getBitmapBounds() {
        return new Rect(0, 0, this.getBitmap().getWidth(), this.getBitmap().getHeight());
    }

    public Rect getBounds() {
        int left;
        int top;
        return new Rect(left = this.x, top = this.y, this.width + left, this.height + top);
    }

    public abstract Bitmap getBitmap();

    public int getOrder() {
        return this.order;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public abstract void update();
}
