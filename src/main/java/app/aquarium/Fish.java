/*
 * Holds one swimming fish: its position, size, facing and the animation frame to draw. startMove
 * runs two linear animators that carry x and y to the target in the same time, and the y animator
 * clears animating when it ends, so the tank can give the fish a new target through retarget and
 * startMove. advanceFrame is called once per tick: it steps frameIndex every ticksPerFrame calls,
 * and after the last frame it rests for restDelay ms through a Handler that later calls run to
 * rewind to frame 0.
 */
package app.aquarium;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

public class Fish implements Runnable {
    private ValueAnimator xAnimator;
    private ValueAnimator yAnimator;
    public int frameIndex = 0;
    public int frameCount = 0;
    public FrameSet frameSet;
    public int height;
    public int width;
    int duration;
    public boolean flipped;
    int frameTicks;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * fish, and run executes on that thread.
     */
    private final Handler handler = new Handler();
    public boolean animating = false;
    int restDelay;
    boolean resting;
    int targetX;
    int targetY;
    int ticksPerFrame;
    public int x;
    public int y;

    /**
     * fishW and fishH are the drawn size in pixels. flipped is true when the fish heads right
     * (endX greater than startX), which selects the mirrored frame list.
     */
    public Fish(int fishW, int fishH, int startX, int startY, int endX, int endY, int duration, int restDelay, int ticksPerFrame, FrameSet frameSet) {
        this.flipped = false;
        this.frameTicks = 0;
        this.resting = false;
        this.frameSet = frameSet;
        this.width = fishW;
        this.height = fishH;
        this.x = startX;
        this.y = startY;
        this.targetX = endX;
        this.targetY = endY;
        this.duration = duration;
        this.frameCount = frameSet.getFrameCount();
        this.restDelay = restDelay;
        this.ticksPerFrame = ticksPerFrame;
        this.flipped = endX > startX;
    }

    public Bitmap currentFrame() {
        return this.frameSet.getFrame(this.frameIndex, this.flipped);
    }

    public void retarget(int endX, int endY, int duration, int restDelay, int ticksPerFrame) {
        this.targetX = endX;
        this.targetY = endY;
        this.duration = duration;
        this.restDelay = restDelay;
        this.ticksPerFrame = ticksPerFrame;
        // Facing is worked out again from the current x, since the fish has moved since it was
        // built.
        this.flipped = endX > this.x;
    }

    public void startMove() {
        this.xAnimator = ValueAnimator.ofInt(this.x, this.targetX);
        this.xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Fish.this.x = (Integer)animation.getAnimatedValue();
            }
        });
        this.xAnimator.setInterpolator(new LinearInterpolator());
        this.xAnimator.setDuration((long)this.duration);
        this.yAnimator = ValueAnimator.ofInt(this.y, this.targetY);
        this.yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Fish.this.y = (Integer)animation.getAnimatedValue();
            }
        });
        this.yAnimator.setInterpolator(new LinearInterpolator());
        this.yAnimator.setDuration((long)this.duration);
        this.yAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Fish.this.animating = false;
            }
        });
        this.xAnimator.start();
        this.yAnimator.start();
        // Set after both starts; the y animator's end listener is the only place that clears it.
        this.animating = true;
    }

    public void advanceFrame() {
        if (this.resting) {
            return;
        }

        this.frameTicks++;
        if (this.frameTicks < this.ticksPerFrame) {
            return;
        }

        this.frameTicks = 0;
        this.frameIndex++;

        // Example with 4 frames: the index climbs 1, 2, 3. At 3 the test 3 + 1 < 4 fails, so the
        // last frame stays on screen while the fish rests.
        if (this.frameIndex + 1 < this.frameCount) {
            return;
        }

        this.resting = true;
        this.handler.postDelayed(this, this.restDelay);
    }

    /**
     * Runs once restDelay has passed. Removing pending callbacks drops any further run still
     * queued for this fish.
     */
    public void run() {
        this.frameIndex = 0;
        this.resting = false;
        this.handler.removeCallbacks(this);
    }
}
