/*
 * Emits flame particles that grow up from the bottom centre of the scene: a small batch on every
 * third tick() and a larger, shorter-lived batch on each touch-down. spawnFlames() configures
 * particles in the shared sprites list, reusing one when it can. draw() paints each particle with
 * the one flame bitmap, tinted and faded by that particle's own colour and alpha.
 */
package app.effect.fire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;

import com.daldero.loveboxsecret.R;

import app.aquarium.Scene;
import app.aquarium.Sprite;

public class FireEffect extends Scene {
	private Paint paint;
	private int tick = 0;
	private Bitmap flameBitmap;
	private boolean flying = false;

	public FireEffect(final Context context) {
		super(context);

		paint = new Paint();
		paint.setAntiAlias(true);

		flameBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.fire);

		reset();
	}

	private void spawnFlames() {
		int flameWidth, startX, startY, offsetY, maxOr, max, flameHeight;

		// Touch batches (flying) get more flames and the shorter age range below, in milliseconds.
		final int count = flying ? randomBetween(2, 5) : randomBetween(1, 3);

		if (flying) {
			maxOr = 500;
			max = 1000;
		} else {
			maxOr = 600;
			max = 1500;
		}

		for (int i = 0; i < count; i++) {
			flameWidth = 20;

			// The bitmap's aspect ratio is kept at a fixed 20-pixel width: a 100×300 bitmap gives
			// a height of 60.
			flameHeight = flameBitmap.getHeight() * flameWidth / flameBitmap.getWidth();

			startX = (width - flameWidth) / 2;
			startY = height - flameHeight;

			offsetY = startY - randomBetween(80, 200);

			final int age = randomBetween(maxOr, max);

			final int layer = randomBetween(160, 200);

			int color = randomColor();

			boolean added = false;
			// Reuses the first particle whose isFinished() is false. The cast assumes the list
			// holds only FireParticle objects.
			for (int j = 0; j < sprites.size(); j++) {
				FireParticle f = (FireParticle) sprites.get(j);
				if (f.isFinished()) {
					continue;
				}
				f.configure(startX, startY, width, height, offsetY, flameWidth, flameHeight, color, age, layer, flameBitmap);
				f.startAnimations();
				added = true;
				break;
			}

			if (!added) {
				final FireParticle f = new FireParticle();
				f.configure(startX, startY, width, height, offsetY, flameWidth, flameHeight, color, age, layer, flameBitmap);
				sprites.add(f);
				f.startAnimations();
			}
		}

		// Walks backwards so that removing index i does not shift entries still to be visited.
		// Each sprite reporting isFinished() false is dropped and has update() called.
		for (int i = sprites.size() - 1; i >= 0; i--) {
			Sprite sp = sprites.get(i);

			if (!sp.isFinished()) {
				sprites.remove(i);

				sp.update();
			}
		}
	}

	private int randomColor() {
		int alpha = 255,
			red = 255,
			blue = randomBetween(96, 180),
			green = randomBetween(0, 170);

		return Color.argb(alpha, red, green, blue);
	}

	@Override
	public void draw(final Canvas canvas) {
        for (int i = 0; i < sprites.size(); i++) {
        	final FireParticle s = (FireParticle) sprites.get(i);

			if (s.isFinished() && !flameBitmap.isRecycled()) {
				// SRC_IN keeps the bitmap's alpha shape but replaces its colour with the
				// particle's colour.
				paint.setColorFilter(new PorterDuffColorFilter(s.getColor(), PorterDuff.Mode.SRC_IN));

				paint.setAlpha(s.getOrder());
				canvas.drawBitmap(flameBitmap, s.getBitmapBounds(), s.getBounds(), paint);
				// Restores full alpha so the shared paint does not carry one particle's fade into
				// the next draw.
				paint.setAlpha(0xFF);
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			flying = true;
			spawnFlames();
			flying = false;
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void tick() {
		// The counter steps 0, 1, 2 and spawns on the call that finds 2, so flames appear on every
		// third call.
		if (tick >= 2) {
			spawnFlames();
			tick = 0;
		} else
			tick++;
	}
}
