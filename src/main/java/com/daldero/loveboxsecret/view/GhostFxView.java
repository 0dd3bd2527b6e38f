/*
 * Runs a frame loop that animates a themed effect scene on a transparent surface drawn above other
 * views. initRenderer picks the scene type from the active theme (2 when isHalloweenActive, 4 when
 * isNoelActive, otherwise 1) and falls back to type 1 when createScene returns null. renderer
 * stays null until then, and every method that uses it depends on that. resume posts run on the
 * handler, which ticks the scene, draws a frame and reposts itself every 20 ms until pause sets
 * stopped. Touches go to an optional listener and then to the scene.
 */
package com.daldero.loveboxsecret.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daldero.loveboxsecret.R;
import app.aquarium.Scene;
import app.effect.leaf.LeafEffect;
import app.util.SettingsStore;
import app.util.ViewAnimations;

public class GhostFxView extends SurfaceView implements Runnable {

	private Scene renderer;

	private Context context;
	private SurfaceHolder holder;
	private final Handler handler;

	private boolean stopped = false;

	private int effectType = 1;
	private boolean initPending;
	private final Runnable initTask = new Runnable() {
		@Override
		public void run() {
			initPending = false;
			int anim_type = SettingsStore.getInstance().isHalloweenActive(context) ? 2 : (SettingsStore.getInstance().isNoelActive(context) ? 4 : 1);

			renderer = ViewAnimations.createScene(context, anim_type);
			// Themes with no effect of their own (Halloween, Noel) keep the flying icons.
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
	};
	
	private TouchListener touchListener = null;

	public GhostFxView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		handler = new Handler();
		holder = getHolder();
		// A transparent format together with setZOrderOnTop lets the views underneath show
		// wherever the scene draws nothing.
		holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);

		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GhostFxView, 0, 0);
		try {
			// The default is 0.
			effectType = attributes.getInteger(R.styleable.GhostFxView_fxType, 0);

		} finally {
			attributes.recycle();
		}
	}

	void drawFrame() {

		Canvas canvas = null;

		try {
			// lockCanvas can return null when the surface is not ready, in which case the frame is
			// skipped.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				// CLEAR wipes the previous frame; without it the transparent surface would keep
				// the old drawings.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				renderer.draw(canvas);
			}
		} finally {

			// Posting from the finally block releases the locked canvas even if the scene throws
			// while drawing.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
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

	public void initRenderer() {
        // This overwrites effectType with the theme's, which is what decides whether applyEffect
        // treats renderer as a LeafEffect.
        effectType = SettingsStore.getInstance().isHalloweenActive(context) ? 2 : (SettingsStore.getInstance().isNoelActive(context) ? 4 : 1);
		renderer = ViewAnimations.createScene(context, effectType);
		if (renderer == null) renderer = ViewAnimations.createScene(context, 1);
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

	public void releaseRenderer() {
		renderer.reset();
	}

	public void stopRendering() {
		pause();

	}

    public void applyEffect() {
		if(effectType==1) {
			// Apply settings now
			((LeafEffect)renderer).setupFromContext(context);
		}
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
		drawFrame();

		// Dropping other queued posts of this runnable collapses extra resume calls into one
		// chain, so frames never come faster than one per 20 ms.
		handler.removeCallbacks(this);

		if (!stopped) {
			handler.postDelayed(this, 20);
		}
	}
	
	public void setTouchEventListener(TouchListener listener) {
		
		touchListener = listener;
	}
}
