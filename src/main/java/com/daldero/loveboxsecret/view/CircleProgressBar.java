/*
 * Draws a circular progress ring: a faint full circle at 30% of the color's alpha, with a solid
 * arc on top whose sweep is progress as a fraction of max, starting at the top. Settings come
 * either from XML attributes in the two-argument constructor or from configure, and both build the
 * paints and arcBounds that onDraw uses. onMeasure keeps the view square and insets arcBounds by
 * half the stroke, and the configured flag picks how it sizes. Setters update the paints and
 * redraw, and setProgressWithAnimation animates progress through the progress setter.
 */
package com.daldero.loveboxsecret.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.daldero.loveboxsecret.R;

public class CircleProgressBar extends View {

    private float strokeWidth = 6;
    private float progress = 0f; // Progress value
    private int min = 0; // Min value
    private int max = 100; // Max value
    private int startAngle = -90; // Start angle in degrees
    private int color = Color.DKGRAY; // Default color
    private boolean configured = false;

    private RectF arcBounds;
    private Paint backgroundPaint, progressPaint;

    /**
     * This constructor creates neither arcBounds nor the paints, so configure must run before the
     * view is measured or drawn.
     */
    public CircleProgressBar(Context context) {
        super(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {

        arcBounds = new RectF();

        // Load custom attributes if available
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            // Each read falls back to the field's current value, so the defaults above apply
            // wherever an attribute is absent.
            strokeWidth = attributes.getDimension(R.styleable.CircleProgressBar_progressStrokeWidth, strokeWidth);
            progress = attributes.getFloat(R.styleable.CircleProgressBar_progressValue, progress);
            color = attributes.getInt(R.styleable.CircleProgressBar_progressColor, color);
            min = attributes.getInt(R.styleable.CircleProgressBar_progressMin, min);
            max = attributes.getInt(R.styleable.CircleProgressBar_progressMax, max);
        } finally {
            attributes.recycle();
        }

        // Paint for background circle
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(withAlpha(color,0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // Paint for drawing progress circle
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public int withAlpha(int originalColor, float factor) {

        // Scales only the alpha channel: for an opaque color 255 × 0.3 rounds to 77, and the red,
        // green and blue channels are kept as they are.
        int alpha = Math.round(Color.alpha(originalColor) * factor);
        int r = Color.red(originalColor);
        int g = Color.green(originalColor);
        int b = Color.blue(originalColor);

        return Color.argb(alpha, r, g, b);
    }

    /**
     * Nothing here invalidates or requests layout, so the new values show at the next measure and
     * draw. Setting configured switches onMeasure to its spec-size branch.
     */
    public void configure(int color, float progress, int strokeWidth) {

        arcBounds = new RectF();

        this.strokeWidth = strokeWidth;
        this.progress = progress;
        this.color = color;

        // Paint for background circle
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(withAlpha(this.color,0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(this.strokeWidth);

        // Paint for drawing progress circle
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(this.color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(this.strokeWidth);

        configured = true;
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw background circle
        canvas.drawOval(arcBounds, backgroundPaint);

        // The sweep runs clockwise from startAngle, where -90 is twelve o'clock. Progress 25 of
        // max 100 gives 90 degrees, reaching three o'clock. min is not part of the calculation.
        float angle = 360f * progress / max;
        canvas.drawArc(arcBounds, startAngle, angle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (configured) {

            // The sizes of the two specs; the smaller of the two is used as both sides.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int desiredWidth = Math.min(width, height);
            int desiredHeight = Math.min(width, height);

            setMeasuredDimension(desiredWidth, desiredHeight);

            // The offsets center the square inside the spec sizes. With specs 300×200 and stroke
            // 6, the side is 200, x is 50, y is 0, and the bounds run from (53, 3) to (247, 197).
            int x = (width - desiredWidth) / 2;
            int y = (height - desiredHeight) / 2;

            arcBounds.set(x + strokeWidth / 2f, y + strokeWidth / 2f, x + desiredWidth - strokeWidth / 2f, y + desiredHeight - strokeWidth / 2f);
        }
        else // Measure width and height separately
        {
            // getDefaultSize honors the spec's mode, so an exact or at-most size from the parent
            // wins over the suggested minimum.
            int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int desiredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

            // Use the smallest dimension to keep the view square
            int dimension = Math.min(desiredWidth, desiredHeight);

            setMeasuredDimension(dimension, dimension);

            // The stroke is centred on the oval's path, so insetting by half its width keeps it
            // inside the view. A 200-pixel side with stroke 6 gives bounds from 3 to 197.
            arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, dimension - strokeWidth / 2f, dimension - strokeWidth / 2f);
        }
    }

    public void setColor(int color) {

        this.color = color;
        // The background is rebuilt from the new color so that it keeps 30% of that color's alpha.
        backgroundPaint.setColor(withAlpha(color,0.3f));
        progressPaint.setColor(color);

        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {

        // Given a single value, the animator reads the start from getProgress and drives
        // setProgress, whose invalidate redraws each frame. The arc eases to the target over 1.5
        // seconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setStrokeWidth(float strokeWidth) {

        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);

        // requestLayout is needed because arcBounds is inset by the stroke width and only
        // onMeasure recomputes it.
        invalidate();
        requestLayout();
    }
}
