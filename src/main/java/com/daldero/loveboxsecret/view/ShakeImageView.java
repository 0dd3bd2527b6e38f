/*
 * Loops a wobble by rotating the image from -20 to 20 degrees and back, 200 ms each way, and
 * restarting after each 400 ms cycle. idle keeps to one loop at a time, and stopRequested ends the
 * loop after its current cycle. The loop starts at construction. requestStop, hiding or detaching
 * stops it, and runShakeAnimation or becoming visible restarts it.
 */
package com.daldero.loveboxsecret.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class ShakeImageView extends ImageView {

    private boolean idle = true;
    private boolean stopRequested = false;

    public ShakeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        runShakeAnimation();
    }

    public void runShakeAnimation() {
        if(!idle) {
            // A call while the loop runs only cancels a pending stop, so a stop followed by a
            // restart before the cycle ends keeps the same loop going.
            if(stopRequested) {
                stopRequested = false;
            }
            return;
        }
        idle = false;
        // A stop asked for while idle is not carried into the new loop.
        stopRequested = false;
        ObjectAnimator shakeR = ObjectAnimator.ofFloat(this, "rotation", -20f, 20f);
        shakeR.setDuration(200);

        ObjectAnimator shakeL = ObjectAnimator.ofFloat(this, "rotation", 20f, -20f);
        shakeL.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(shakeR);
        animatorSet.play(shakeL).after(shakeR);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!stopRequested) {
                    animation.start();
                }
                else {
                    stopRequested = false;
                    // Setting idle back lets a later runShakeAnimation build a new set.
                    idle = true;
                }
            }
        });
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    public void requestStop() {
        // This takes effect at the end of the running cycle, which leaves the rotation at -20
        // degrees.
        stopRequested = true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility != VISIBLE) {
            stopRequested = true;
        }
        else {
            runShakeAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the window the loop ends after its cycle; attaching it again shows it again.
        stopRequested = true;
    }
}
