/*
 * Moves one leaf from its start point to a target while fading it in and out, drawing a private
 * copy of the source bitmap that is scaled and rotated. configure() must run before
 * startAnimations(): it builds that copy. If the copy is null, startAnimations() marks the leaf
 * not finished and skips animating. The scale field carries the rotation angle in degrees.
 */
package app.effect.leaf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.aquarium.Sprite;

public class LeafParticle extends Sprite {
	private ValueAnimator moveXAnimator, moveYAnimator;
	private ValueAnimator alphaInAnimator, alphaOutAnimator;
	Bitmap bitmap = null;

	@Override
	public Bitmap getBitmap() { return bitmap; }

	/**
	 * LeafEffect calls this when it removes the leaf. It releases the reference without recycling
	 * the bitmap.
	 */
	@Override
	public void update() {
		if (bitmap != null) {
			bitmap = null;
		}
	}

	public void scaleBitmap(final Bitmap src) {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		Matrix mtx = new Matrix();
		mtx.postRotate(scale);
		try {
			// Scale bitmap
			Bitmap tmp = Bitmap.createScaledBitmap(src, width, height, true);
			bitmap = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), mtx, true);
			tmp.recycle();
		} catch (Exception e) {
			bitmap = null;
		}
	}

	public void configure(int startX, int startY, int offsetX, int offsetY, int size, float rotate, int lifespan, int layer, Bitmap srcBitmap) {
		x = startX;
		y = startY;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		width = size;
		height = size;
		scale = rotate;
		age = lifespan;
		// Alpha starts at zero, so the leaf stays invisible until the fade-in runs.
		order = 0;
		this.layer = layer;
		bitmap = null;

		scaleBitmap(srcBitmap);
	}

	public void startAnimations() {
		if (bitmap == null) {
			finished = false;
			return;
		}

		// Horizontal movment of the leaf
		moveXAnimator = ValueAnimator.ofInt(x, offsetX);
		moveXAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				x = (int) animation.getAnimatedValue();
			}
		});
		// Both axes share the duration but use different easing, so the path bends instead of
		// running in a straight line.
		moveXAnimator.setInterpolator(new FastOutSlowInInterpolator());
		moveXAnimator.setDuration(age);

		// Vertical movment of the leaf
		moveYAnimator = ValueAnimator.ofInt(y, offsetY);
		moveYAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				y = (int) animation.getAnimatedValue();
			}
		});
		moveYAnimator.setInterpolator(new LinearOutSlowInInterpolator());
		moveYAnimator.setDuration(age);

		// Fad out the leaf
		alphaOutAnimator = ValueAnimator.ofInt(layer, 0);
		alphaOutAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				order = (int) animation.getAnimatedValue();
			}
		});
		alphaOutAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				finished = false;
			}
		});
		// With age 2000, the fade-in lasts 400 ms and the fade-out runs from 1000 to 2000 ms,
		// ending with the move.
		alphaOutAnimator.setStartDelay(age - (int) (age * 0.5f));
		alphaOutAnimator.setDuration((int) (age * 0.5f));


		// Fade in the leaf
		alphaInAnimator = ValueAnimator.ofInt(0, layer);
		alphaInAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				order = (int) animation.getAnimatedValue();
			}
		});
		alphaInAnimator.setDuration((int) (age * 0.2f));

		moveXAnimator.start();
		moveYAnimator.start();
		alphaOutAnimator.start();
		alphaInAnimator.start();

		// Set after the animators start; the end listener on alphaOutAnimator sets it back to
		// false.
		finished = true;
	}
}
