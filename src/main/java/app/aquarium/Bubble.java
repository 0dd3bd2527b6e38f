/*
 * Animates one rising bubble: start runs three ValueAnimators at once that write y and alpha into
 * public fields, which the drawing code reads on each frame. The move animator carries y linearly
 * from the start row to targetY over the full duration. alpha fades in over the first 20% and
 * fades out over the last half. When the fade-out ends the bubble goes inactive, so its owner can
 * reuse it through reset and start.
 */
package app.aquarium;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class Bubble {
    private ValueAnimator moveAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private int duration;
    private int targetY;
    public int alpha = 0;
    /**
     * Set true by start and false when the fade-out ends; the pool treats an inactive bubble as
     * free to reuse.
     */
    public boolean active;
    public int size;
    public int x;
    public int y;

    /**
     * h is accepted but not stored; bubbles are square, so size alone sets both sides.
     */
    public Bubble(int w, int h, int duration, int x, int y, int targetY) {
        this.active = false;
        this.size = w;
        this.duration = duration;
        this.x = x;
        this.y = y;
        this.targetY = targetY;
    }

    /**
     * Leaves active and alpha as they are; start must follow to run the new path.
     */
    public void reset(int w, int h, int duration, int x, int y, int targetY) {
        this.size = w;
        this.duration = duration;
        this.x = x;
        this.y = y;
        this.targetY = targetY;
    }

    public void start() {
        this.moveAnimator = ValueAnimator.ofInt(this.y, this.targetY);
        this.moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Bubble.this.y = (Integer)animation.getAnimatedValue();
            }
        });
        this.moveAnimator.setInterpolator(new LinearInterpolator());
        this.moveAnimator.setDuration((long)this.duration);
        this.fadeOutAnimator = ValueAnimator.ofInt(255, 0);
        this.fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Bubble.this.alpha = (Integer)animation.getAnimatedValue();
            }
        });
        this.fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Bubble.this.active = false;
            }
        });
        // Example: duration 1000 gives half 500, so the fade-out waits 500 ms and runs 500 ms,
        // ending together with the move.
        int half = (int)(this.duration * 0.5F);
        this.fadeOutAnimator.setStartDelay(this.duration - half);
        this.fadeOutAnimator.setDuration(half);
        this.fadeInAnimator = ValueAnimator.ofInt(0, 255);
        this.fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Bubble.this.alpha = (Integer)animation.getAnimatedValue();
            }
        });
        // Fade-in covers the first 20% (200 ms at 1000). It writes the same alpha as the fade-out,
        // but the two never overlap because the fade-out begins at the halfway mark.
        this.fadeInAnimator.setDuration((int)((float)this.duration * 0.2F));
        this.moveAnimator.start();
        this.fadeOutAnimator.start();
        this.fadeInAnimator.start();
        this.active = true;
    }
}
