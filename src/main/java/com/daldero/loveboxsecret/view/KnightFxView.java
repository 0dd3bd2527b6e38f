/*
 * Animates a themed effect scene as an ordinary View. A handler loop ticks the scene every 20 ms
 * and calls invalidate, and onDraw then draws the scene on the view's own canvas. The scene type
 * comes from the fxType attribute, with the theme used when it is 0. The scene is built in the
 * constructor rather than on first use. pause and resume stop and start the loop, and touches go
 * to an optional listener and then to the scene.
 */
package com.daldero.loveboxsecret.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daldero.loveboxsecret.R;
import app.aquarium.Scene;
import app.util.SettingsStore;
import app.util.ViewAnimations;

public class KnightFxView extends View implements Runnable {


	private Scene renderer;

	private Context context;

	private final Handler handler;

	private boolean stopped = false;

	private boolean initPending;
	private final Runnable initTask = new Runnable() {
		@Override
		public void run() {
			initPending = false;
			int anim_type = SettingsStore.getInstance().isHalloweenActive(context) ? 2 : (SettingsStore.getInstance().isNoelActive(context) ? 4 : 1);

			renderer = ViewAnimations.createScene(context, anim_type);
			if (renderer == null) renderer = ViewAnimations.createScene(context, 1);
			int w = getWidth();
			int h = getHeight();
			if (w > 0) {
				renderer.setSize(w, h);
			}

			handler.removeCallbacks(initTask);
			resume();
		}
	};

	// Listener for touch down and up events
	public interface TouchListener
	{
		public void onTouchDown();
		public void onTouchUp();
	}

	private TouchListener touchListener = null;

	public KnightFxView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		handler = new Handler();

		int effectType = 1;

		// This reads the GhostFxView styleable. An effectType of 0, the default, falls back to the
		// theme: 2 for Halloween, 4 for Noel, and 1 otherwise.
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GhostFxView, 0, 0);
		try {
			effectType = attributes.getInteger(R.styleable.GhostFxView_fxType, 0);

		} finally {
			attributes.recycle();
		}

		if(effectType==0) {
			if (SettingsStore.getInstance().isHalloweenActive(this.context)) {
				effectType = 2;
			} else if (SettingsStore.getInstance().isNoelActive(this.context)) {
				effectType = 4;
			} else {
				effectType = 1;
			}
		}

		renderer = ViewAnimations.createScene(this.context, effectType);
		// A type for which createScene returns null falls back to type 1.
		if (renderer == null) renderer = ViewAnimations.createScene(this.context, 1);
	}

	void drawFrame(Canvas canvas) {

		renderer.draw(canvas);
	}

	public Bitmap getDrawingBitmap() {

		// createBitmap throws for a zero width or height, so this needs a view that has been laid
		// out.
		Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		renderer.draw(canvas);

		return bmp;
	}

	void advance() {

		renderer.tick();
	}

    public void pause() {

		stopped = true;
        // Removing pending posts stops the loop at once instead of after one more frame.
        handler.removeCallbacks(this);
	}

	public void resume() {

		stopped = false;
		handler.post(this);
	}

	public void stopRendering() {
		pause();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

			drawFrame(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderer.setSize(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(touchListener != null) {
				touchListener.onTouchDown();
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			if(touchListener != null) {
				touchListener.onTouchUp();
			}
		}

		// Forward the touch to the renderer
		renderer.onTouch(event);

		// Returning true claims the gesture, so later move and up events also reach this view.
		return true;
	}

	@Override
	public void run() {

		advance();
		// invalidate only schedules onDraw, so the scene advances here and is drawn on the next
		// draw pass.
		invalidate();

		// Dropping other queued posts of this runnable collapses extra resume calls into one chain
		// at one tick per 20 ms.
		handler.removeCallbacks(this);

		if (!stopped) {
			handler.postDelayed(this, 20);
		}
	}

	public void setTouchEventListener(TouchListener listener) {

		touchListener = listener;
	}
}
