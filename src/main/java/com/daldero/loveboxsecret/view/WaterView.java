/*
 * Draws an animated water scene. A FishTank renderer paints the fish, ripples and bubbles, and the
 * view paints the water body in the colour from settings. The animation loops on a Handler: run
 * advances the renderer and calls invalidate, onDraw calls drawWater, and drawWater posts run
 * again 20 ms later unless the view is paused. initWave must run before that loop, addSource,
 * removeSource or setWidthMode, because each of them uses the renderer that initWave creates.
 * setWidthMode switches between a half-oval surface and a flat surface at a fixed offset, and
 * setFast turns on a fast mode that switches off three seconds after a later setFast(false).
 */
package com.daldero.loveboxsecret.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.aquarium.FishTank;
import app.data.model.FishItem;
import app.util.SettingsStore;

public class WaterView extends View implements Runnable {

    private Paint paint;

    private Context context;

    /**
     * Handler bound to the thread that creates the view, so run and invalidate execute on that
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Set by pause and cleared by resume; drawWater posts run again only while this is false, so
     * pausing ends the loop after the current frame.
     */
    private boolean paused = false;
    private FishTank waveRenderer = null;
    /**
     * Tick counter for run; the spawning work happens only when it reaches 5.
     */
    private int frameCount = 0;
    private int waterColor = 0;

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Passed to the renderer's retargetFish and spawnRipples; setFast(true) sets it at once, and
     * the timer thread in setFast clears it.
     */
    private boolean fastMode = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWater(canvas);
    }

    /**
     * Needs the renderer that initWave creates.
     */
    public void addSource(FishItem fish) {
        waveRenderer.addFish(fish);
    }


    /**
     * Passes the fish to the renderer's onFishChanged; like addSource, it needs initWave to have
     * run first.
     */
    public void removeSource(FishItem fish) {
        waveRenderer.onFishChanged(fish);
    }


    /**
     * Cancels the pending run, so no frame is scheduled until resume.
     */
    public void pause() {
        paused = true;
        handler.removeCallbacks(this);
    }

    /**
     * Returns early unless paused, so repeated calls cannot queue two loops; posting run restarts
     * the run, draw and repost cycle.
     */
    public void resume() {
        if (!paused) return;
        paused = false;
        handler.post(this);
    }


    /**
     * One animation tick: fish frames advance on every call, spawning happens on the counter
     * branch, and invalidate leads to onDraw, which schedules the next tick.
     */
    @Override
    public void run() {
        waveRenderer.advanceFishFrames();

        // called every 20ms; the rest runs every 5th tick
        if (frameCount >= 5) {
            if (waveRenderer != null) {
                waveRenderer.retargetFish(fastMode);
                waveRenderer.spawnBubbles();

                // water waves
                if (!fixedWidthMode) {
                    // Portrait mode passes half the width as the surface position, which matches
                    // the line that drawWater draws at width / 2; landscape mode passes
                    // fixedWidth.
                    waveRenderer.spawnRipples(getWidth(), getWidth() / 2, fastMode);
                } else {
                    waveRenderer.spawnRipples(getWidth(), fixedWidth, fastMode);
                }
            }
            // From 0, five ticks on the else branch raise the counter to 5, so this branch runs on
            // every sixth tick, about every 120 ms at 20 ms a tick.
            frameCount = 0;
        } else {
            ++frameCount;
        }
        //redraw
        invalidate();
    }

    private boolean fixedWidthMode = false;
    private int fixedWidth = 0;

    /**
     * Writes both the view's mode fields and the renderer's landscape fields, so initWave must
     * have run; when widthMode is true, widthPx is the y offset of the flat surface.
     */
    public void setWidthMode(boolean widthMode, int widthPx) {
        fixedWidthMode = widthMode;
        fixedWidth = widthPx;
        waveRenderer.landscape = widthMode;
        waveRenderer.landscapeWidth = widthPx;
    }

    /**
     * Does nothing until the renderer exists, and does nothing when waveWidth is 0 or negative;
     * bubblesHeight is stored even when it is 0.
     */
    public void setWaveBounds(int waveWidth, int bubblesHeight) {
        if (waveRenderer != null && waveWidth > 0) {
            waveRenderer.portraitSize = waveWidth;
            waveRenderer.landscapeHeight = bubblesHeight;
        }
    }

    public void setWidthRegion(int portraitWidth) {
        if (waveRenderer != null && portraitWidth > 0) {
            waveRenderer.portraitSize = portraitWidth;
        }
    }

    /**
     * Paints the layers in order, so each later layer covers the earlier ones: fish and ripples,
     * then the water cover, then white bubbles. It then reschedules run; paint2 is rebuilt for
     * every frame and recoloured before each use.
     */
    public void drawWater(Canvas canvas) {

        final int canvasWidth = getWidth();
        final int r = canvasWidth / 2;

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);


        if (waveRenderer != null) {

            waveRenderer.drawFish(canvas, paint2);

            // water waves
            waveRenderer.drawRipples(canvas, paint);

        }
        // water surface cover
        if (!fixedWidthMode) {
            Path path = new Path();
            // A sweep of 180 degrees from angle 0 traces the lower half of the oval that fills the
            // view, and filling that path gives the half-oval water body; in a 400 by 400 view,
            // the line below runs at y = 200.
            path.arcTo(new RectF(0, 0, getWidth(), getHeight()), 0, 180, true);
            canvas.drawPath(path, paint);
            paint2.setColor(0x66FFFFFF);
            canvas.drawLine(0, r, getWidth(), r, paint2);
        } else {
            // Flat surface: the water body fills the view from y = fixedWidth down to the bottom,
            // and the surface line sits at the same y.
            canvas.drawRect(0, fixedWidth, getWidth(), getHeight(), paint);
            paint2.setColor(0x66FFFFFF);
            canvas.drawLine(0, fixedWidth, getWidth(), fixedWidth, paint2);
        }

        // bubbles

        paint2.setColor(Color.WHITE);
        if (waveRenderer != null) {
            waveRenderer.drawBubbles(canvas, paint2);
        }

        // Removing first keeps a single pending run, even when onDraw fires for another reason,
        // such as the invalidate in setWaterColor.
        handler.removeCallbacks(this);
        if (!paused)
            // 50 fps
            handler.postDelayed(this, 20);
    }

    /**
     * true turns fast mode on at once; false starts a three-second timer thread that clears it,
     * and interrupts any earlier timer so only the newest one ends fast mode.
     */
    public void setFast(boolean fast) {
        // reset fast state after 3s
        if (!fast) {
            if (fastThread != null) {
                fastThread.interrupt();
            }
            fastThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // A newer timer replaced this one and clears fast mode itself.
                        return;
                    }
                    fastMode = false;
                }
            });
            fastThread.start();
        } else {
            fastMode = fast;
        }
    }

    public void initWave() {
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour.
        waterColor = Color.parseColor(SettingsStore.getInstance().getWaterColor(context));
        paint.setColor(waterColor);

        // Each call builds and starts a new renderer, and the view stops using the previous
        // renderer and its fish.
        waveRenderer = new FishTank(context);
        waveRenderer.start();
    }

    /**
     * Changes only the paint for the water body and ripples, then redraws; the stored setting is
     * not written.
     */
    public void setWaterColor(int color) {
        waterColor = color;
        paint.setColor(waterColor);
        invalidate();
    }

    /**
     * The latest timer started by setFast(false), kept so that a newer call can interrupt it.
     */
    private Thread fastThread = null;

}
