/*
 * Lets the user pan and pinch-zoom an image behind a square window, then export that window as a
 * bitmap no larger than 200x200. The whole image is drawn into cropRect, a rectangle in view
 * coordinates. onMeasure sizes the two dark masks that frame the square, and layoutCrop fits the
 * image to the square's side. Dragging offsets cropRect, pinching resizes it around the focus, and
 * each change is clamped. getCroppedImage maps the square back from view pixels to bitmap pixels,
 * and returns null until a bitmap is set and the view has a size.
 */
package com.daldero.loveboxsecret.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.util.AppUtils;

import java.io.IOException;

public class AvatarCropperView extends View
{
    private int activePointer = -1;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint maskPaint;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private float offsetX;
    private float offsetY;
    /**
     * Always spans the whole bitmap, so panning and zooming are done only by changing cropRect.
     */
    Rect srcRect;
    /**
     * Null until layoutCrop has a bitmap and a non-zero size. clampCropRect, moveCrop and
     * getCroppedImage return early while it is null.
     */
    Rect cropRect = null;
    Rect topMask;
    Rect bottomMask;
    /**
     * Unzoomed size of the fitted image. zoomAt multiplies these by scale, so zoom is always
     * relative to the layoutCrop fit.
     */
    private int cropWidth;
    private int cropHeight;
    /**
     * Shorter and longer sides of the view; cropMin is the side of the visible square.
     */
    private int cropMin = 0;
    private int cropMax = 0;
    /**
     * Thickness of each mask band: half the difference between the view's sides.
     */
    private int borderOffset = 0;
    private float scale = 1f; //current zoom, updated by onScale()

    public AvatarCropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints()
    {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setColor(Color.rgb(255,255,0));

        maskPaint = new Paint( Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.argb(180,0,0,0));
    }

    /**
     * Moves cropRect back without changing its size, so the image leaves no gap at the view's left
     * or right edge, or within borderOffset of the top or bottom. Only one edge per axis is
     * corrected, and the left or top edge is checked first.
     */
    private void clampCropRect()
    {
        if(cropRect == null)
            return;

        int x0 = cropRect.left;
        int y0 = cropRect.top;
        int x1 = cropRect.right;
        int y1 = cropRect.bottom;

        if(x0 > 0)
        {
            x0 = 0;
            x1 = x0 + cropRect.width();
        }
        else if(x1 < getWidth())
        {
            x1 = getWidth();
            x0 = x1 - cropRect.width();
        }

        if(y0 > borderOffset)
        {
            y0 = borderOffset;
            y1 = y0 + cropRect.height();
        }
        else if(y1 < getHeight() - borderOffset)
        {
            y1 = getHeight() - borderOffset;
            y0 = y1 - cropRect.height();
        }
        cropRect.set(x0, y0, x1, y1);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float lastScale = scale;
            scale *= detector.getScaleFactor();
            // Zoom stays between 1x and 5x of the fitted size, so the image never gets smaller
            // than the layoutCrop fit.
            scale = Math.max(1f, Math.min(scale, 5f));

            zoomAt(lastScale, detector.getFocusX(), detector.getFocusY());
            invalidate();
            return true;
        }
    }

    /**
     * Fits the image so its shorter side equals cropMin, then centres it. Example: a 400x300
     * bitmap in a 1080x1920 view becomes 1440x1080, with left (1080-1440)/2 = -180 and top
     * (1920-1080)/2 = 420, so cropRect is (-180,420,1260,1500).
     */
    private void layoutCrop(int surfaceWidth, int surfaceHeight) {
        if (surfaceWidth == 0 || surfaceHeight == 0)
            return;
        if(bitmap == null)
            return;
        cropMin = surfaceWidth;
        cropMax = surfaceHeight;
       // Swaps the values so cropMin holds the shorter side in either orientation.
       if(cropMin > cropMax) {
           cropMin = surfaceHeight;
           cropMax = surfaceWidth;
       }

       int bitmapWidth = cropMin;
       int bitmapHeight = cropMin;
       // A square bitmap takes the else branch and comes out cropMin by cropMin.
       if(bitmap.getWidth() > bitmap.getHeight())
       {
           bitmapHeight = cropMin;
           bitmapWidth = bitmapHeight * bitmap.getWidth() / bitmap.getHeight();
       }else
       {
           bitmapWidth = cropMin;
           bitmapHeight = bitmap.getHeight() * bitmapWidth / bitmap.getWidth();
       }

       int left = (surfaceWidth - bitmapWidth) / 2;
       int top = (surfaceHeight - bitmapHeight) / 2;
       cropRect = new Rect(left,top, left + bitmapWidth, top + bitmapHeight);
       cropWidth = cropRect.width();
       cropHeight = cropRect.height();
    }

    private void moveCrop(int incrementX, int incrementY) {
        if(cropRect == null) return;
        cropRect.offset(incrementX, incrementY);
    }


    /**
     * Keeps the image point under the pinch focus in place by scaling its distance from the left
     * and top edges by scale/lastScale. Example: left 0, focus x 300, scale going from 1 to 1.5
     * gives an offset of 450. The new left is then 300 - 450 = -150 and the width is 1.5 times
     * cropWidth, before clamping.
     */
    private void zoomAt(float lastScale, float x, float y) {
        float currentWidth = cropWidth * scale;
        float currentHeight = cropHeight * scale;

        int factorInWidth = (int)(((x - cropRect.left) * scale) / lastScale);
        int factorInHeight = (int)(((y- cropRect.top) * scale) / lastScale);

        int ox = (int)x - factorInWidth;
        int oy = (int)y - factorInHeight;
        cropRect.set(ox, oy, ox + (int)currentWidth, oy + (int)currentHeight);
        clampCropRect();
    }

    /**
     * Rotates 90 degrees clockwise into a new bitmap, resets zoom to 1 and lays out the crop
     * again, so any pan and zoom are discarded.
     */
    public void rotateImage() {
        if(bitmap == null)
            return;

        Matrix matrix = new Matrix();
        scale = 1f;
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        layoutCrop(getWidth(),getHeight());
        invalidate();
    }

    /**
     * View offsets from cropRect's corner to the window's corner are converted to bitmap pixels by
     * the ratio of bitmap width to displayed width. Example with the layoutCrop numbers and
     * borderOffset 420: dx 180, dy 0, sx 400*180/1440 = 50, sy 0 and size 1080*400/1440 = 300.
     * Bitmap region (50,0,350,300) becomes a 300x300 result, which is then reduced to 200x200.
     */
    public Bitmap getCroppedImage() {
        if(cropRect == null)
            return null;

        // The window is offset by borderOffset along the view's longer side.
        boolean landscape = getWidth() > getHeight();
        int dx = (landscape ? borderOffset : 0) - cropRect.left;
        int dy = (landscape ? 0 : borderOffset) - cropRect.top;
        int sx = bitmap.getWidth() * dx / cropRect.width();
        int sy = bitmap.getHeight() * dy / cropRect.height();
        int size = cropMin * bitmap.getWidth() / cropRect.width();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect srcRect = new Rect(sx, sy, sx + size, sy + size);
        Rect dstRect = new Rect(0, 0, size, size);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // Larger results are downscaled to 200x200 without filtering; smaller ones keep their
        // size.
        if(size > 200) {
            result = Bitmap.createScaledBitmap(result, 200, 200, false);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(bitmap != null)
        {
            // The whole bitmap is stretched into cropRect. Without a bitmap, only the masks are
            // drawn.
            canvas.drawBitmap(bitmap, srcRect , cropRect, bitmapPaint);
        }

        canvas.drawRect(topMask, maskPaint);
        canvas.drawRect(bottomMask, maskPaint);
    }

    /**
     * Every measure pass rebuilds the masks and re-fits the image, which puts the image back to
     * the centred fit. In landscape the masks are left and right bands, in portrait they are top
     * and bottom bands. Each is borderOffset thick and leaves a cropMin square in the middle.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(measuredWidth > measuredHeight)
        {
            borderOffset = (measuredWidth - measuredHeight) / 2;
            topMask = new Rect(0,0,borderOffset, measuredHeight);
            bottomMask = new Rect(measuredHeight + borderOffset, 0, measuredWidth, measuredHeight);
        }else {
            // Example: a 1080x1920 view gives borderOffset 420, with masks covering y 0 to 420 and
            // 1500 to 1920.
            borderOffset = (measuredHeight - measuredWidth) / 2;
            topMask = new Rect(0,0,measuredWidth, borderOffset);
            bottomMask = new Rect(0,measuredWidth + borderOffset, measuredWidth, measuredWidth + borderOffset + borderOffset);

        }
        layoutCrop(measuredWidth, measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        // ACTION_MASK strips the pointer index, so secondary-pointer events match these cases.
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                final float x = ev.getX();
                final float y = ev.getY();

                lastX = x;
                lastY = y;
                activePointer = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                // Reading the tracked pointer keeps a second finger from making the image jump.
                final int pointerIndex = ev.findPointerIndex(activePointer);
                final float tx = ev.getX(pointerIndex);
                final float ty = ev.getY(pointerIndex);

                // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (!scaleDetector.isInProgress())
                {
                    final float dx = tx - lastX;
                    final float dy = ty - lastY;

                    offsetX += dx;
                    offsetY += dy;
                    // Deltas are truncated to whole pixels, while lastX and lastY keep the float
                    // positions.
                    moveCrop( (int)dx, (int)dy);
                    clampCropRect();
                    invalidate();
                }

                // Updated even during a pinch, so panning resumes from the current finger position
                // when the pinch ends.
                lastX = tx;
                lastY = ty;
                break;

            case MotionEvent.ACTION_UP:
                activePointer = -1;
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                break;

            // When the tracked finger lifts, tracking switches to another remaining pointer. lastX
            // and lastY are rebased on that pointer so the next move starts from there.
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex2 = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex2);
                if (pointerId == activePointer)
                {
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                    activePointer = ev.getPointerId(newPointerIndex);
                }
                break;
        }

        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Loads the file scaled with bounds 400 by 400 and corrects its orientation; if that throws an
     * IOException, the unrotated bitmap is kept. Layout and redraw run only for a non-empty
     * bitmap.
     */
    public void setImageFile(String filePath) {

        bitmap = AppUtils.loadScaledBitmap(getContext(), filePath, 400, 400);
        try {
            bitmap = AppUtils.fixImageOrientation(bitmap, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(bitmap == null)
            Log.d("bit map null", "ok");

        if (bitmap != null) {
            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                layoutCrop(getWidth(),getHeight());



                invalidate();
            }
        }
    }

    /**
     * Downscales so the longer side is at most 1000 px, keeping the aspect ratio. Example:
     * 4000x3000 becomes 1000x750, and a square over 1000 takes the height branch. A null URI or a
     * failed load keeps the previous bitmap but still redraws.
     */
    public void setImageURI(Uri imageURI) {
        Bitmap loadedBitmap = null;
        if(imageURI != null) {
            try {
                loadedBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageURI);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(loadedBitmap != null) {
                int w = loadedBitmap.getWidth();
                int h = loadedBitmap.getHeight();
                if(w > h && w > 1000) {
                    bitmap = Bitmap.createScaledBitmap(loadedBitmap, 1000, 1000 * h / w, true);
                } else if(h >= w && h > 1000) {
                    bitmap = Bitmap.createScaledBitmap(loadedBitmap, 1000 * w / h, 1000, true);
                } else {
                    bitmap = loadedBitmap;
                }

                srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                layoutCrop(getWidth(),getHeight());
            }
        }
        invalidate();
    }
}
