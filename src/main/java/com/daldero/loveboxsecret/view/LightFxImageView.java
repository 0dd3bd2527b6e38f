/*
 * Loops a slow glow on an image by fading its alpha from 0.2 up to 1 and back, 500 ms each way,
 * and restarting the set after each one-second cycle. idle prevents two loops at once, and
 * stopRequested ends the running loop after its cycle. The loop starts at construction, stops when
 * the view is hidden or detached, and restarts when it becomes visible.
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

public class LightFxImageView extends ImageView {

    private boolean idle = true;
    private boolean stopRequested = false;

    public LightFxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        runFadeAnimation();
    }

    protected void runFadeAnimation() {
        if(!idle) {
            // Becoming visible while the loop still runs cancels the pending stop, so the loop
            // carries on instead of ending.
            if(stopRequested) {
                stopRequested = false;
            }
            return;
        }
        idle = false;
        // A stop asked for while idle is not carried into the new loop.
        stopRequested = false;
        float alpha_v = 0.2f;
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", alpha_v, 1f);
        fadeIn.setDuration(500);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, alpha_v);
        fadeOut.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeIn);
        animatorSet.play(fadeOut).after(fadeIn);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!stopRequested) {
                    // Restarting the same set keeps one animator chain alive across cycles.
                    animation.start();
                }
                else {
                    stopRequested = false;
                    // With idle set back, the next change to VISIBLE starts a fresh loop.
                    idle = true;
                }
            }
        });
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility != VISIBLE) {
            stopRequested = true;
        }
        else {
            runFadeAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the window the loop ends after its cycle; attaching it again shows it again.
        stopRequested = true;
    }
}
