/*
 * Emits leaves that drift from near the bottom centre toward random points higher up, each drawn
 * from its own scaled and rotated bitmap. Settings read through SettingsStore choose the source
 * icon and whether the tint applies. setupFromContext() loads those settings and reset() refreshes
 * the tint.
 */
package app.effect.leaf;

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

import app.adapter.FlyingIconAdapter;
import app.aquarium.Scene;
import app.aquarium.Sprite;
import app.util.SettingsStore;

/**
 * Spawns leaf particles near the bottom centre on touch and on every sixth tick() call, tinting
 * them with the accent colour when flyover is enabled.
 */
public class LeafEffect extends Scene {
	private boolean flying = false;
	private int tick = 0;
	private Paint paint;
	private Bitmap leafBitmap;
	private int leafColor;
	private boolean flyoverEnabled = true;

	public LeafEffect(final Context context) {
		super(context);

		paint = new Paint();
		paint.setAntiAlias(true);

		setupFromContext(context);
	}

	private void spawnLeaves() {
		int leafWidth, startX, startY, offsetX, offsetY, maxOr, max;

		// randomBetween(0, 5) − 3 can be zero or negative, and then the loop adds nothing.
		final int count = flying ? randomBetween(2, 5) : randomBetween(0, 5) - 3;

		if (flying) {
			maxOr = 800;
			max = 3500;
		} else {
			maxOr = 1700;
			max = 8000;
		}

		for (int i = 0; i < count; i++) {
			leafWidth = randomBetween(20, 80);
			startX = randomBetween(
				width / 2 - 100,
				width / 2 + 100
			);
			startY = randomBetween(
				height - 100,
				height - 10
			);
			offsetX = randomBetween(
				50,
				width - 50
			);
			offsetY = randomBetween(
				height * 1 / 8,
				height / 2
			);

			// Leaf animation duration
			final int age = randomBetween(maxOr, max);

			// Rotation of the leaf
			final int rotate = randomBetween(0, 60) - 30;

			// Peak alpha of the leaf
			final int layer = randomBetween(160, 255);

			boolean added = false;
			// Reuses the first leaf whose isFinished() is false, otherwise appends a new one. The
			// cast assumes the list holds only LeafParticle objects.
			for (int j = 0; j < sprites.size(); j++) {
				LeafParticle l = (LeafParticle) sprites.get(j);
				if (l.isFinished()) {
					continue;
				}
				l.configure(startX, startY, offsetX, offsetY, leafWidth, rotate, age, layer, leafBitmap);
				l.startAnimations();
				added = true;
				break;
			}

			if (!added) {
				final LeafParticle l = new LeafParticle();
				l.configure(startX, startY, offsetX, offsetY, leafWidth, rotate, age, layer, leafBitmap);
				sprites.add(l);
				l.startAnimations();
			}
		}

		// The backward walk keeps removals from skipping entries. Each removed leaf gets update(),
		// which drops its bitmap reference.
		for (int i = sprites.size() - 1; i >= 0; i--) {
			Sprite sp = sprites.get(i);

			if (!sp.isFinished()) {
				sprites.remove(i);

				sp.update();
			}
		}
	}

	@Override
	public void draw(final Canvas canvas) {
		for (int i = 0; i < sprites.size(); i++) {
			LeafParticle s = (LeafParticle) sprites.get(i);
			if (s.isFinished() && !s.getBitmap().isRecycled()) {
				// A null filter draws the bitmap in its own colours; otherwise every leaf takes
				// the single accent colour.
				paint.setColorFilter(flyoverEnabled? new PorterDuffColorFilter(leafColor, PorterDuff.Mode.SRC_IN) : null);

				paint.setAlpha(s.getOrder());
				canvas.drawBitmap(s.getBitmap(), s.getX(), s.getY(), paint);
				paint.setAlpha(0xFF);
			}
		}
	}

	@Override
	public void onTouch(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			flying = true;
			spawnLeaves();
			flying = false;
		}
	}

	@Override
	public void reset() {
		// The result is true unless the pref equals 1 and the flag is already false, so reset()
		// alone never turns the tint off.
		flyoverEnabled = SettingsStore.getPrefInt(context, "flyoverlay") != 1 || flyoverEnabled;
		// Color.parseColor throws IllegalArgumentException if the stored accent string cannot be
		// parsed.
		leafColor = Color.parseColor(SettingsStore.getInstance().getAccentColor(context));
	}

	@Override
	public void tick() {
		// Spawns on every sixth call, after the counter has stepped from 0 to 5.
		if (tick >= 5) {
			spawnLeaves();
			tick = 0;
		} else
			tick++;
	}

	public void setupFromContext(final Context context) {
		int leaf = SettingsStore.getPrefInt(context, "leaf");
		int vip = SettingsStore.getPrefInt(context, "vip");

		int icon;

		// Uses heart_big for non-VIP users who pick index 2 or above, and for any index outside
		// the array. The range checks run before the array read.
		if ((vip != 1 && leaf >= 2) || leaf < 0 || leaf >= FlyingIconAdapter.flyingIcons.length)
			icon = R.mipmap.heart_big;
		else
			icon = FlyingIconAdapter.flyingIcons[leaf];

		// The tint is off only when the pref is 1 and the chosen index is not 0.
		flyoverEnabled = SettingsStore.getPrefInt(context, "flyoverlay") != 1 || leaf == 0;

		// Decodes a fresh source bitmap on each call, using the scene's stored context and not the
		// parameter.
		leafBitmap = BitmapFactory.decodeResource(this.context.getResources(), icon);
		reset();
	}
}
