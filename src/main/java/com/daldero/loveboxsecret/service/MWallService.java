/*
 * Runs a live wallpaper that centre-crops a background bitmap from SettingsStore onto the surface
 * and draws an animated Scene over it. When the theme id is 1 and the "vip" preference is 1, it
 * also draws a fish, ripple, water band and bubble layer. Each engine drives everything through
 * one Handler: reloadTask loads the bitmap and computes the crop, updateThemeState posts
 * frameTask, and frameTask ticks the scene and calls drawFrame, which reposts it every 20 ms while
 * visible. A SharedPreferences change only sets dirty; the next drawFrame then posts a reload
 * instead of a frame, and the reload restarts the loop when the engine is visible and vip is 1.
 */
package com.daldero.loveboxsecret.service;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.aquarium.FishTank;
import app.aquarium.Scene;
import app.util.AppUtils;
import app.util.RealmStore;
import app.util.SettingsStore;
import app.util.ViewAnimations;

public class MWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    private class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private Scene renderer;
        /**
         * One animation step: the scene advances, the fish frames advance when themeOn is set, and
         * drawFrame renders and schedules the next step. drawFrame removes any pending frameTask
         * before posting, so at most one step is queued.
         */
        private final Runnable frameTask = new Runnable() {
            @Override
            public void run() {
                renderer.tick();
            if(themeOn) {
                overlay.advanceFishFrames();
                // frameCount runs from 0 to 5, so retargeting and spawning happen on every sixth
                // step, that is after six 20 ms delays.
                if (frameCount >= 5) {
                    if (overlay != null) {
                        overlay.retargetFish(false);
                        overlay.spawnBubbles();
                        // Ripples get the surface width and landscapeWidth, the y at which
                        // drawFrame draws the water band.
                        overlay.spawnRipples(renderer.getWidth(), overlay.landscapeWidth, false);
                    }
                    frameCount = 0;
                } else {
                    ++frameCount;
                }
            }
                drawFrame();
            }
        };
        private final Runnable reloadTask = new Runnable() {
            @Override
            public void run() {
                reloadBitmap();
            }
        };
        private Handler handler;
        private SurfaceHolder surfaceHolder;
        private Paint paint;
        private boolean visible = true;
        private SharedPreferences preferences;
        private Bitmap background = null;
        private Rect srcRect = null;
        private Rect dstRect = null;
        private boolean dirty = true;

        private int frameCount = 0;
        private boolean themeOn;

        private FishTank overlay;
        private Paint fillPaint;
        private Paint linePaint;


        /**
         * Drawing happens only once both a background and a crop exist, but the scheduling block
         * always runs, so a frame with no bitmap yet still keeps the loop or the pending reload
         * going.
         */
        private void drawFrame() {
            if (srcRect != null && background != null) {
                Canvas canvas = null;

                try {
                    canvas = surfaceHolder.lockCanvas();
                    if (canvas != null && !background.isRecycled()) {
                        canvas.drawBitmap(background, srcRect, dstRect, paint);
                        // Layer order: fish and ripples first, then the water fill from
                        // landscapeWidth to the bottom, a translucent white line on its top edge,
                        // then bubbles, and the scene last on top.
                        if (themeOn) {
                            overlay.drawFish( canvas, linePaint);
                            overlay.drawRipples( canvas, fillPaint);
                            canvas.drawRect(0, overlay.landscapeWidth, renderer.getWidth(), renderer.getHeight(), fillPaint);
                            // linePaint is shared with fish and bubbles, so its colour is changed
                            // only for the line and set back to white before the bubbles.
                            linePaint.setColor(0x66ffffff);
                            canvas.drawLine(0, overlay.landscapeWidth, renderer.getWidth(), overlay.landscapeWidth, linePaint);
                            linePaint.setColor(Color.WHITE);
                            overlay.drawBubbles( canvas, linePaint);
                        }
                        renderer.draw(canvas);
                    }
                } catch (Exception ignored) {
                    // A failed frame is skipped
                } finally {
                    if (canvas != null) {
                        // The finally block releases a locked canvas even when drawing threw.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }

            // Reload the background if preferences changed, else schedule the next frame in 20ms
            handler.removeCallbacks(frameTask);
            if (dirty) {
                handler.post(reloadTask);
            } else if (visible) {
                handler.postDelayed(frameTask, 20);
            }
        }

        /**
         * Loading, cropping and clearing dirty all finish before the loop restarts, so the first
         * frame after a preference change already uses the new bitmap.
         */
        private void reloadBitmap() {
            if(background != null)
            {
                background = null;
            }

            background = SettingsStore.getInstance().loadBackgroundBitmap(getApplicationContext());
            computeCropRect();
            // Cleared only after the crop is recomputed; a later preference change sets it again
            // and triggers another reload from drawFrame.
            dirty = false;

            handler.removeCallbacks(reloadTask);
            if (visible) {
                // An invisible engine stays idle until onVisibilityChanged(true) calls
                // updateThemeState.
                updateThemeState();
            }
        }

        /**
         * themeOn can only be cleared here, never set. frameTask is posted only when vip is 1, so
         * with any other vip value this method starts no frame loop.
         */
        private void updateThemeState() {
            boolean isVip = SettingsStore.getPrefInt(getApplicationContext(), "vip") == 1;
            if (SettingsStore.getInstance().getThemeId(getApplicationContext()) != 1 || !isVip) {
                themeOn = false;
            }
            if (isVip) {
                handler.post(frameTask);
            }
        }

        /**
         * Computes a centre crop of the background with the surface's aspect ratio, so drawBitmap
         * fills dstRect without distortion. It returns early and keeps the previous rects when the
         * bitmap is missing or recycled, or when the scene has no size yet.
         */
        private void computeCropRect() {
            if (background == null || background.isRecycled()) {
                return;
            }

            final int desiredHeight = renderer.getHeight();
            final int desiredWidth = renderer.getWidth();

            if (desiredWidth == 0 || desiredHeight == 0) {
                return;
            }

            // Scale
            final int scaledWidth = background.getWidth() * desiredHeight / background.getHeight();
            // Example: a 1000x500 bitmap on a 1080x1920 surface gives scaledWidth 1000*1920/500 =
            // 3840, which is at least 1080. The height branch then takes width 500*1080/1920 = 281
            // and x = (1000-281)/2 = 359, so srcRect is (359,0,640,500). A 500x1000 bitmap gives
            // 960 < 1080, so the width branch takes height 888 and y = 56.
            if (scaledWidth < desiredWidth) {
                // Fit on width, which mean the width will be the same, only the height is larger
                final int width = background.getWidth();
                final int height = background.getWidth() * desiredHeight / desiredWidth;
                final int y = (background.getHeight() - height) / 2;
                srcRect = new Rect(0, y, width, y + height);
            } else {
                // Fit on height, which mean the height will be the same, only the width is larger
                final int width = background.getHeight() * desiredWidth / desiredHeight;
                final int height = background.getHeight();
                final int x = (background.getWidth() - width) / 2;
                srcRect = new Rect(x, 0, x + width, height);
            }

            dstRect = new Rect(0, 0, desiredWidth, desiredHeight);
        }

        @Override
        public void onDestroy() {
            // Unregistering stops later change callbacks from marking this engine dirty.
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            // Any key only flags the change. The reload waits for the next drawFrame, so it runs
            // between frames on the handler.
            dirty = true;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The scene size feeds computeCropRect and the water band geometry, so it is set
            // before either is recomputed.
            renderer.setSize(width, height);
            if(themeOn) {
                overlay.portraitSize = width;
                // landscapeHeight is the part of the surface below the landscapeWidth line.
                overlay.landscapeHeight = height - overlay.landscapeWidth;
                overlay.start();
            }

            if (background != null) {
                computeCropRect();
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            // Only pending frames are removed. A queued reloadTask can still run, and with visible
            // false it will not restart the loop.
            handler.removeCallbacks(frameTask);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            renderer.onTouch(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Hiding removes pending frames, so nothing is drawn while off screen; showing
            // restarts the loop through updateThemeState.
            this.visible = visible;
            if (visible) {
                updateThemeState();
            } else {
                handler.removeCallbacks(frameTask);
            }
        }

        /**
         * Reads theme and vip once: themeOn requires the default theme (1) and vip 1, and the overlay exists
         * only then.
         */
        public WallpaperEngine() {
            boolean isVip = SettingsStore.getPrefInt(getApplicationContext(), "vip") == 1;
            themeOn = (SettingsStore.getInstance().getThemeId(getApplicationContext()) == 1 && isVip);
            if(SettingsStore.settings == null)
            {
                RealmStore.getInstance().ensureProfile(getApplicationContext());
            }
            renderer = ViewAnimations.createScene(getApplicationContext(), 1);
            if(themeOn) {
                overlay = new FishTank(getApplicationContext());
                overlay.landscape = true;
                // The water band starts 200 dp below the top of the surface.
                overlay.landscapeWidth = (int) AppUtils.dpToPx(200, getApplicationContext());
                fillPaint = new Paint();
                fillPaint.setAntiAlias(true);
                fillPaint.setStyle(Paint.Style.FILL);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which would fail the constructor.
                fillPaint.setColor(Color.parseColor(SettingsStore.getInstance().getWaterColor(getApplicationContext())));
                linePaint = new Paint(Paint.ANTI_ALIAS_FLAG );
            }

            // The Handler binds to the looper of the thread that constructs the engine, and every
            // frame and reload runs there.
            handler = new Handler();
            surfaceHolder = getSurfaceHolder();

            paint = new Paint();
            paint.setAntiAlias(true);

            // Mode 0 is MODE_PRIVATE. Only changes to this preference file set dirty.
            preferences = getSharedPreferences("Lovebox_secret_ref", 0);
            preferences.registerOnSharedPreferenceChangeListener(this);
            // Posting defers the first load until the constructor has returned; that load then
            // starts the frame loop through updateThemeState.
            handler.post(reloadTask);
        }




    }
}
