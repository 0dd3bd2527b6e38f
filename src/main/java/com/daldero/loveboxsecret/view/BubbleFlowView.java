/*
 * Pulses the layout by scaling both axes from 0.95 to 1.2 and back, repeating until stopped. The
 * idle flag blocks a second start and tells the end listener whether to restart the set.
 */
package com.daldero.loveboxsecret.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class BubbleFlowView extends RelativeLayout {
    /**
     * True while no pulse runs; startPulse clears it and stopAnimation sets it.
     */
    private boolean idle = true;
    AnimatorSet animatorSet;


    public BubbleFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPulse() {
        // A call made while already pulsing returns at once, so only one set loops at a time.
        if(!idle)
            return;

        idle = false;
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", .95f, 1.2f);
        scaleUpX.setDuration(800);

        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", .95f, 1.2f);
        scaleUpY.setDuration(800);



        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1.2f, .95f);
        scaleDownX.setDuration(800);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1.2f, .95f);
        scaleDownY.setDuration(800);

        animatorSet = new AnimatorSet();

        animatorSet.play(scaleUpX).with(scaleUpY);
        // Scaling down starts when scaling up ends, so one cycle lasts 1600 ms. The set's
        // interpolator applies to each of the four animators.
        animatorSet.play(scaleDownX).after(scaleUpX).with(scaleDownY);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting from onAnimationEnd creates the loop. end() in stopAnimation also
                // calls this listener, but idle is already true by then, so the set does not
                // restart.
                if (!idle)
                    animation.start();
            }
        });
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.start();
    }



    /**
     * Setting idle and ending the set stops the loop at once, at its end values; clearAnimation
     * does not cancel the AnimatorSet.
     */
    public void stopAnimation() {
        idle = true;
        // Ending the set here keeps it from looping on beside a set that a later start builds.
        if (animatorSet != null) animatorSet.end();
        this.clearAnimation();
    }
}
