package app.aquarium;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base for a drawable scene with a size, a random source and a sprite list. Subclasses draw,
 * handle touch, reset and advance a frame in tick.
 */
public abstract class Scene {
    protected Context context;
    protected int height;
    protected Random random;
    protected List<Sprite> sprites;
    protected int width;

    public Scene(Context context) {
        this.width = 0;
        this.height = 0;
        this.random = new Random();
        this.sprites = new ArrayList<>();
        this.context = context;
    }

    public abstract void draw(Canvas canvas);

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void onSizeChanged() {
    }

    public abstract void onTouch(MotionEvent event);

    /**
     * Returns a value in [min, max), or min when max <= min instead of throwing. Example: (5, 8)
     * gives 5, 6 or 7.
     */
    public int randomBetween(int min, int max) {
        return max <= min ? min : this.random.nextInt(max - min) + min;
    }

    public abstract void reset();

    /**
     * The size is stored before the hook runs, so onSizeChanged sees the new values.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.onSizeChanged();
    }

    public abstract void tick();
}
