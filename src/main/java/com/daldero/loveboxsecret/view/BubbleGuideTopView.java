package com.daldero.loveboxsecret.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Bounces down 80 px and back, repeating until stopAnimation.
 */
public class BubbleGuideTopView extends RelativeLayout {
    private boolean idle = true;
    AnimatorSet animatorSet;


    public BubbleGuideTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startBounce() {
        if(!idle)
            return;

        ObjectAnimator moveDown = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f, 80f);
        moveDown.setDuration(400);

        ObjectAnimator moveUp = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 80f, 0);
        moveUp.setDuration(400);

        animatorSet = new AnimatorSet();

        animatorSet.play(moveUp).after(moveDown);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!idle)
                    animation.start();
            }
        });
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // idle is cleared only after the set is built, so startBounce has no early effect on the
        // guard until then.
        idle = false;
        animatorSet.start();
    }



    /**
     * The loop ends at once, at the end of its bounce; clearAnimation does not cancel the
     * AnimatorSet.
     */
    public void stopAnimation() {
        idle = true;
        // Ending the set here keeps it from looping on beside a set that a later start builds.
        if (animatorSet != null) animatorSet.end();
        this.clearAnimation();
    }
}
