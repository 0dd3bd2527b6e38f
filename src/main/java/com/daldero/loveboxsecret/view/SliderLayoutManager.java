package com.daldero.loveboxsecret.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A slider that scales and fades items by their distance from the centre and snaps the nearest
 * item to the centre when scrolling stops.
 */
public class SliderLayoutManager extends LinearLayoutManager {

    public interface PositionListener {
        void onPositionSettled(int position);
    }

    private boolean snapPending = false;
    private boolean flinging = false;
    private int currentPosition = 0;
    private boolean scrollEnabled = true;
    private boolean layoutInProgress = false;
    private RecyclerView recyclerView = null;
    private PositionListener positionListener = null;

    public SliderLayoutManager(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);
    }

    public SliderLayoutManager(Context ctx, int orientation, boolean reverseLayout) {
        super(ctx, orientation, reverseLayout);
    }

    // Scale + alpha based on distance from the layout's center
    private void applyScaleEffect() {
        final float center = o0() / 2.0f;

        for (int i = 0; i < J(); i++) {
            final View child = I(i);
            final float childCenter = (Q(child) + T(child)) / 2.0f;
            // The scale is 1 - min(0.2·√(d/width), 0.5). For example, at width 1000 and d 250, 1 -
            // 0.2·0.5 gives 0.9. At d 0 the scale is 1.
            final float scale = 1.0f - (float) Math.min(Math.sqrt(Math.abs(center - childCenter) / o0()) * 0.2f, 0.5);

            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(scale);
        }
    }

    // On scroll settles, snap to the item nearest to center
    private void snapToNearest() {

        // Only a scroll that began with a drag snaps. Programmatic scrolls and repeated idle
        // events do not.
        if (!snapPending)
            return;

        Log.d("STATE", "SNAP");

        final float center = o0() / 2.0f;
        View nearestView = null;
        float minDist = 1000000.0f;
        float nearestCenter = 0;

        for (int i = 0; i < J(); i++) {
            final View child = I(i);
            final float childCenter = (Q(child) + T(child)) / 2.0f;
            final float distToCenter = center - childCenter;

            if (Math.abs(distToCenter) < Math.abs(minDist)) {
                minDist = distToCenter;
                nearestView = child;
                nearestCenter = childCenter;
            }
        }

        if (nearestView != null) {
            snapPending = false;
            // Scrolls by the signed distance to the centre, which brings the nearest item to the
            // middle.
            recyclerView.m1(-(int) minDist, 0);

            currentPosition = h0(nearestView);

            if (positionListener != null)
                positionListener.onPositionSettled(currentPosition);

            Log.d("POS", String.valueOf(nearestCenter));
        }
    }

    public void setCurrentPosition(int pos) {
        currentPosition = pos;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setPositionListener(PositionListener l) {
        positionListener = l;
    }

    public void setRecyclerView(RecyclerView v) {
        recyclerView = v;
    }

    // Snap to an item by its adapter position (0-indexed)
    public void snapToPosition(int targetPosition) {
        // Works only when the target child is attached. If it is not, nothing moves and the
        // listener isn't called.
        final float center = o0() / 2.0f;
        View targetView = null;

        for (int i = 0; i < J(); i++) {
            final View child = I(i);
            if (targetPosition == h0(child)) {
                targetView = child;
                break;
            }
        }

        if (targetView == null) return;

        Log.d("STATE", "SNAP POS " + String.valueOf(targetPosition));

        final float childCenter = (Q(targetView) + T(targetView)) / 2.0f;
        final float dist = center - childCenter;

        snapPending = false;
        recyclerView.m1(-(int) dist, 0);

        currentPosition = targetPosition;

        if (positionListener != null)
            positionListener.onPositionSettled(targetPosition);
    }

    @Override
    public void X0(RecyclerView.u recycler, RecyclerView.z state) {
        super.X0(recycler, state);
        // This makes k() allow scrolling during the snap after layout, even when scrollEnabled is
        // false. The next scroll state change clears it.
        layoutInProgress = true;
        applyScaleEffect();
        snapToPosition(currentPosition);
    }

    @Override
    public void Z0(RecyclerView.u recycler, RecyclerView.z state, int widthSpec, int heightSpec) {
        super.Z0(recycler, state, widthSpec, heightSpec);
    }

    // Apply snap on scroll state change
    @Override
    public void e1(int state) {
        switch (state) {
            case 0: // idle
                Log.d("STATE", "SCROLL_STATE_IDLE");
                flinging = false;
                snapToNearest();
                break;
            case 1: // dragging
                Log.d("STATE", "SCROLL_STATE_TOUCH_SCROLL");
                snapPending = true;
                flinging = true;
                break;
            case 2: // settling
                Log.d("STATE", "SCROLL_STATE_FLING");
                flinging = false;
                break;
        }
        super.e1(state);
        if (layoutInProgress)
            layoutInProgress = false;
    }

    @Override
    public boolean k() {
        return (scrollEnabled || layoutInProgress) && super.k();
    }

    // Horizontal scroll that re-applies the scale effect afterwards
    @Override
    public int w1(int dx, RecyclerView.u recycler, RecyclerView.z state) {

        // Scrolling is handled only when the orientation is 0. Any other orientation scrolls
        // nothing.
        if (p2() == 0) {

            Log.d("SCROLL", "SCROLL BY");

            // Small drags are ignored while a snap is pending and no drag is active
            int scrolled;
            // Moves of 30 px or less are swallowed while a snap is pending and no drag is active,
            // so they don't disturb the snap. Larger moves always go through.
            if (Math.abs(dx) > 30 || flinging || !snapPending)
                scrolled = super.w1(dx, recycler, state);
            else
                scrolled = 0;

            applyScaleEffect();
            return scrolled;
        }
        return 0;
    }
}
