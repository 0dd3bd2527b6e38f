/*
 * Turns a bitmap into an avatar clipped to a shape, with an optional outline in a given color. The
 * shape comes from path data in a string resource. loadAvatar loads a scaled picture from a file
 * path and hands it to frameBitmap. frameBitmap fits the shape path to the bitmap's bounds, offset
 * by half the stroke. drawFramedMask then paints that path as a mask, keeps only the bitmap pixels
 * inside it, and strokes the path over the result.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class AvatarLoader {

    /**
     * Draw a shaped avatar with an optional stroke.
     */
    public static Bitmap frameBitmap(Context context,
                                     Bitmap bitmap,
                                     String strokeColor,
                                     int strokePx,
                                     int shapeResId) {
        if (bitmap == null)
            return null;

        // This is an integer half of the stroke. With strokePx 5 the offset is 2, so the path
        // spans 2 to 2+width inside a canvas width+5 wide, leaving 3 px on the far side.
        int offset = strokePx / 2;

        int left = offset;
        int top = offset;
        int right = left + bitmap.getWidth();
        int bottom = top + bitmap.getHeight();

        Path maskPath = buildShapePath(context, left, top, right, bottom, shapeResId);

        return drawFramedMask(bitmap, maskPath, strokeColor, strokePx);
    }

    /**
     * The stored picture framed as frameBitmap does; null when no picture is stored.
     */
    public static Bitmap loadAvatar(Context context,
                                    String imagePath,
                                    String strokeColor,
                                    int strokePx,
                                    int shapeResId) {
        // A null bitmap from loadScaledBitmap makes frameBitmap return null.
        return frameBitmap(context, AppUtils.loadScaledBitmap(context, imagePath, 200, 200), strokeColor, strokePx, shapeResId);
    }

    /**
     * Apply a path-based mask and stroke the edges.
     */
    public static Bitmap drawFramedMask(Bitmap source,
                                        Path maskPath,
                                        String strokeColor,
                                        int strokePx) {

        // Canvas is enlarged by stroke all around
        int canvasWidth = source.getWidth() + strokePx;
        int canvasHeight = source.getHeight() + strokePx;

        Bitmap output = Bitmap.createBitmap(
                canvasWidth,
                canvasHeight,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Mask shape
        paint.setColor(Color.BLACK);
        // The mask must be drawn before the transfer mode is set, because it supplies the opaque
        // pixels that SRC_IN keeps.
        canvas.drawPath(maskPath, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // appears only inside the path.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Draw image shifted by half stroke to perfectly fit the frame
        float drawLeft = strokePx / 2;
        float drawTop = strokePx / 2;
        canvas.drawBitmap(source, drawLeft, drawTop, paint);

        // Draw stroke outline on top of the shape
        if (strokePx > 0) {
            Paint outline = new Paint();
            // Color.parseColor throws IllegalArgumentException for an unrecognized string, and
            // this line runs only when strokePx is above zero.
            outline.setColor(Color.parseColor(strokeColor));
            outline.setAntiAlias(true);
            // The stroke is centered on the path, so about half of it lands in the margin the
            // canvas adds around the image.
            outline.setStrokeWidth(strokePx - 1);
            outline.setStyle(Paint.Style.STROKE);
            canvas.drawPath(maskPath, outline);
        }

        return output;
    }

    /**
     * Convert SVG path into a resized path bound to the image size.
     */
    private static Path buildShapePath(Context context,
                                       int left, int top,
                                       int right, int bottom,
                                       int resourceId) {

        String data = context.getResources().getString(resourceId);
        Path basePath = PathDataParser.toPath(data);

        return fitPathToRect(
                basePath,
                left, top,
                right - left,
                bottom - top
        );
    }

    /**
     * Scale and translate a vector path to fit in a rectangular area.
     */
    private static Path fitPathToRect(Path source,
                                      float startX, float startY,
                                      float width, float height) {

        RectF targetRect = new RectF(
                startX,
                startY,
                startX + width,
                startY + height
        );

        Path scaledPath = new Path(source);
        RectF vectorBounds = new RectF();
        // Bounds come from the parsed path itself, so the mapping removes any offset that the path
        // data carries.
        scaledPath.computeBounds(vectorBounds, true);

        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio and centers the result. For example, a 24x24 path fitted
        // into a 100x50 rect at (2,2) scales by 50/24 to 50x50 and spans x 27 to 77.
        matrix.setRectToRect(
                vectorBounds,
                targetRect,
                Matrix.ScaleToFit.CENTER
        );

        scaledPath.transform(matrix);
        return scaledPath;
    }
}
