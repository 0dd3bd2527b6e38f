/*
 * Static helpers that run short property animations on a View (alpha, Y translation, scale) and
 * keep its visibility in line with them. The fadeIn and slideIn entrances make the view VISIBLE as
 * they start, and the exits set it GONE from an end listener once the animation finishes. Two
 * helpers report completion through the FadeInListener and HideListener callbacks declared at the
 * bottom. createScene maps a numeric type to a Scene implementation.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import app.aquarium.Scene;
import app.effect.fire.FireEffect;
import app.effect.leaf.LeafEffect;

public class ViewAnimations {

    public static void fadeIn(View view) {
        float fadeTo = 1.0f;

        // Always starts from alpha 0, so a view that is already showing jumps to transparent
        // before fading back in over 200 ms.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0, fadeTo);
        fadeAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();

        // Visibility is set right after start, so the view appears at alpha 0 and turns opaque as
        // the animation runs.
        view.setVisibility(View.VISIBLE);
    }

    public static void fadeOut(final View view) {
        float fadeTo = 0.0f;

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, fadeTo);
        fadeAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only at the end, so the view keeps its layout space while it fades.
                view.setVisibility(View.GONE);
            }
        });

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    public static void slideIn(View view) {

        // Moves up from 600 px below its place to 0 over 100 ms while the fade runs 200 ms, so the
        // view stops moving before it is fully opaque.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 600, 0);
        translateAnim.setDuration(100);

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1.0f);
        fadeAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateAnim).with(fadeAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();

        view.setVisibility(View.VISIBLE);

    }

    public static void slideUpAndHide(final View view) {

        // Climbs 600 px over 200 ms while fading out in 100 ms, so it is already transparent
        // halfway up.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -600);
        translateAnim.setDuration(200);

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0);
        fadeAnim.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateAnim).with(fadeAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();

    }

    public static void zoomAndHide(final View view, final HideListener listener) {

        // The scale starts at 1/5 = 0.2 and grows to full size over 400 ms.
        float multiplyer = 5;

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1/multiplyer, 1.0f);
        scaleXAnim.setDuration(400);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1/multiplyer, 1.0f);
        scaleYAnim.setDuration(400);

        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1.0f);
        fadeInAnim.setDuration(100);

        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0);
        fadeOutAnim.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim).with(fadeInAnim);
        // fadeOut waits both for scaleXAnim to end at 400 ms and for a 200 ms delay from the
        // start; the later one wins, so it runs from 400 to 500 ms, and then the end listener
        // fires.
        animatorSet.play(fadeOutAnim).after(scaleXAnim).after(200);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
                // listener is called without a null check, so callers must pass one.
                listener.onHidden();
            }
        });

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Made visible before start so the first, scaled-down frame is shown.
        view.setVisibility(View.VISIBLE);
        animatorSet.start();

    }






    public static void fadeInWithCallback(View view, int duration, int delay, final FadeInListener listener) {
        float fadeTo = 1.0f;

        // Starts from the view's current alpha, so a partly faded view carries on from where it is
        // instead of jumping; visibility is not changed here.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), fadeTo);
        fadeAnim.setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();
        // after(delay) holds the fade back by delay milliseconds from the start of the set.
        animatorSet.play(fadeAnim).after(delay);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A null listener is allowed; onFinished also runs if the set is cancelled,
                // because a cancel is followed by an end callback.
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

        });

        animatorSet.start();
    }

    public static Scene createScene(Context context, int type) {

        // Only types 1 and 3 produce a Scene; any other value, 2 included, returns null, so
        // callers must check the result.
        if (type == 1) {
            return new LeafEffect(context);
        }
        else if (type == 3){
            return new FireEffect(context);
        }


        return null;
    }

    public interface FadeInListener {
        void onFinished();
    }

    public interface HideListener {
        void onHidden();
    }

}
