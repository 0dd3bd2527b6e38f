/*
 * Drives a horizontal burst. init() stores the geometry, and start() runs three linear
 * ValueAnimators that overwrite the startX and amplitude fields while they run, so a reader of
 * those fields sees the current position and strength. The position sweeps for the whole duration,
 * while the amplitude rises over the first half and falls over the second. running is true from
 * start() until the fall ends.
 */
package app.aquarium;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.animation.LinearInterpolator;

public class BurstAnimator {
	int startX, endX, duration, size, amplitude, height;
	boolean running = false;

	private ValueAnimator moveAnimator, fadeInAnimator, fadeOutAnimator;

	/**
	 * Both ends are offset by burstStartX, which is half the size. With burstStartX 50, centerX
	 * 540 and screenWidth 1080, size is 100, startX 490 and endX 1030. init must run before each
	 * start(), because start() leaves startX at endX and amplitude at zero.
	 */
	public void init(int burstStartX, int burstAmplitude, int burtHeight, int centerX, int screenWidth, int animDuration) {

		size = burstStartX * 2;
		amplitude = burstAmplitude;
		height = burtHeight;
		startX = -burstStartX + centerX;
		endX = -burstStartX + screenWidth;
		duration = animDuration;
	}

	public void start() {
		// Horizontal movement
		moveAnimator = ValueAnimator.ofInt(startX, endX);
		moveAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				startX = (int) animation.getAnimatedValue();
			}
		});
		moveAnimator.setInterpolator(new LinearInterpolator());
		moveAnimator.setDuration(duration);


		// Raise the amplitude during the first half
		fadeInAnimator = ValueAnimator.ofInt(0, amplitude);
		fadeInAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				amplitude = (int) animation.getAnimatedValue();
			}
		});
		fadeInAnimator.setInterpolator(new LinearInterpolator());
		fadeInAnimator.setDuration(duration / 2);

		// Lower the amplitude back to zero during the second half
		fadeOutAnimator = ValueAnimator.ofInt(amplitude, 0);
		fadeOutAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				amplitude = (int) animation.getAnimatedValue();
			}
		});
		fadeOutAnimator.setInterpolator(new LinearInterpolator());
		fadeOutAnimator.setDuration(duration / 2);
		// The halves use integer division: a duration of 1001 gives 500 and 500, so the fall ends
		// one millisecond before the move.
		fadeOutAnimator.setStartDelay(duration / 2);
		fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				running = false;
			}
		});

		moveAnimator.start();
		fadeInAnimator.start();
		fadeOutAnimator.start();
		running = true;
	}

}
