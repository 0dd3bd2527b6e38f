/*
 * Loops a "bubble" pulse on an image: after a one-second pause the view's scale swells, dips,
 * swells again and shrinks back, and then the whole set restarts. Two flags tie the loop to
 * visibility. idle stops a second loop from starting while one runs, and stopRequested asks the
 * running loop to end after its current cycle. The constructor starts the loop at inflation, and
 * onVisibilityChanged stops or restarts it.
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

public class BubbleImageView extends ImageView {

    private boolean idle = true;
    private boolean stopRequested = false;

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        runBubbleAnimation();

    }

    protected void runBubbleAnimation() {
        // A loop is already running. Clearing a pending stop keeps it going, which is what happens
        // when the view becomes visible again before the cycle ends.
        if(!idle) {
            if(stopRequested) {
                stopRequested = false;
            }
            return;
        }
        idle = false;

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(this, "scaleX", 0.95f, 1.2f);
        scaleX1.setDuration(100);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(this, "scaleY", 0.95f, 1.2f);
        scaleY1.setDuration(100);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(this, "scaleX", 1.2f, 1.05f);
        scaleX2.setDuration(100);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(this, "scaleY", 1.2f, 1.05f);
        scaleY2.setDuration(100);
        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(this, "scaleX", 1.05f, 1.2f);
        scaleX3.setDuration(100);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(this, "scaleY", 1.05f, 1.2f);
        scaleY3.setDuration(100);
        ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(this, "scaleX", 1.2f, 0.95f);
        scaleX4.setDuration(400);
        ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(this, "scaleY", 1.2f, 0.95f);
        scaleY4.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        // after(1000) delays the first step by one second, and each later step chains after the
        // previous X animator, so one cycle lasts 1000 + 100 + 100 + 100 + 400 = 1700 ms.
        animatorSet.play(scaleX1).with(scaleY1).after(1000);
        animatorSet.play(scaleX2).after(scaleX1).with(scaleY2);
        animatorSet.play(scaleX3).after(scaleX2).with(scaleY3);
        animatorSet.play(scaleX4).after(scaleX3).with(scaleY4);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!stopRequested) {
                    // Restarting the set replays the one-second delay as well.
                    animation.start();
                }
                else {
                    stopRequested = false;
                    idle = true;
                }
            }
        });
        // The interpolator set on the AnimatorSet applies to each child animator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility != VISIBLE) {
            // Hiding only flags the stop; the current cycle plays to its end before idle is set
            // back.
            stopRequested = true;
        }
        else {
            runBubbleAnimation();
        }
    }
}
