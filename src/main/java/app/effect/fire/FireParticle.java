/*
 * Animates one flame that grows upward from the bottom edge while fading in and then out.
 * configure() stores the geometry, then startAnimations() starts ValueAnimators that write the
 * inherited x, y, width, height and order fields, which the scene reads when drawing. finished is
 * set true once the animations start and back to false when the fade-out ends.
 */
package app.effect.fire;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Bitmap;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.aquarium.Sprite;

public class FireParticle extends Sprite {
	private int areaWidth, areaHeight;

	private Bitmap bitmap;

	private int bitmapWidth, bitmapHeight, color;

	private ValueAnimator riseAnimator, fadeInAnimator, fadeOutAnimator;

	@Override
	public Bitmap getBitmap() { return bitmap; }

	@Override
	public void update() {}

	public int getColor() { return color; }

	public void configure(int startX, int startY, int viewWidth, int viewHeight, int offsetY, int flameWidth, int flameHeight, int color, int age, int layer, Bitmap bitmap) {
		x = startX;
		y = startY;
		areaWidth = viewWidth;
		areaHeight = viewHeight;
		this.offsetY = offsetY;
		width = flameWidth;
		height = flameHeight;
		this.age = age;
		// Alpha starts at zero, so the flame stays invisible until the fade-in runs.
		order = 0;
		this.layer = layer;
		this.color = color;
		this.bitmap = bitmap;

		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
	}

	public void startAnimations() {
		if (finished) return;

		// Grows by the gap between target and start. With y at startY and offsetY 80 to 200 above
		// it, the flame grows by that many pixels.
		riseAnimator = ValueAnimator.ofInt(height, height + Math.abs(offsetY - y));
		riseAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				height = (int) animation.getAnimatedValue();
				// Keeps the flame's bottom on the area's bottom edge, rescales the width by the
				// bitmap's aspect ratio, and recentres the flame.
				y = areaHeight - height;

				width = bitmapWidth * height / bitmapHeight;
				x = (areaWidth - width) / 2;
			}
		});
		riseAnimator.setInterpolator(new FastOutSlowInInterpolator());
		riseAnimator.setDuration(age);

		// Fad out the flame
		fadeOutAnimator = ValueAnimator.ofInt(layer, 0);
		fadeOutAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				order = (int) animation.getAnimatedValue();
			}
		});
		fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				finished = false;
			}
		});
		// Delay plus duration equals age: for age 999 the duration is 499 and the delay 500.
		fadeOutAnimator.setStartDelay(age - (int) (age * 0.5f));
		fadeOutAnimator.setDuration((int) (age * 0.5f));


		// Fade in the flame
		fadeInAnimator = ValueAnimator.ofInt(0, layer);
		fadeInAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				order = (int) animation.getAnimatedValue();
			}
		});
		// The fade-in spans the first 20% of age and the fade-out the last 50%, so they do not
		// overlap and order holds layer in between.
		fadeInAnimator.setDuration((int) (age * 0.2f));

		riseAnimator.start();
		fadeOutAnimator.start();
		fadeInAnimator.start();

		finished = true;
	}
}
