/*
 * Lays out a horizontal carousel on top of LinearLayoutManager. After every layout or scroll it
 * shrinks and fades each child by its distance from the center, and when a drag's scroll comes to
 * rest it smooth-scrolls the nearest child to the center. snapPending, set by a drag and cleared
 * by a snap, links scroll state changes both to snapToNearest and to the small-step filter in
 * scrollHorizontallyBy. currentPosition records the centred item and is reported to the
 * PositionListener. setRecyclerView must be called before any snap, since snapping scrolls that
 * view.
 */
package com.daldero.loveboxsecret.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
        final float center = getWidth() / 2.0f;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            // For width 1000 and a child centred at 750, the distance ratio 0.25 has a square root
            // of 0.5, and times 0.2 that is 0.1, so scale and alpha are 0.9. A centred child gets
            // 1, and the reduction is capped at 0.5.
            final float scale = 1.0f - (float) Math.min(Math.sqrt(Math.abs(center - childCenter) / getWidth()) * 0.2f, 0.5);

            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(scale);
        }
    }

    // On scroll settles, snap to the item nearest to center
    private void snapToNearest() {

        if (!snapPending)
            return;

        Log.d("STATE", "SNAP");

        final float center = getWidth() / 2.0f;
        View nearestView = null;
        // The starting distance is large enough that the first child replaces it.
        float minDist = 1000000.0f;
        float nearestCenter = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            // The distance is signed: for center 500 and a child at 750 it is -250, and scrolling
            // by 250 moves that child left to the center.
            final float distToCenter = center - childCenter;

            if (Math.abs(distToCenter) < Math.abs(minDist)) {
                minDist = distToCenter;
                nearestView = child;
                nearestCenter = childCenter;
            }
        }

        if (nearestView != null) {
            // Clearing the flag before scrolling means the idle state after this snap's own smooth
            // scroll does not snap again.
            snapPending = false;
            recyclerView.smoothScrollBy(-(int) minDist, 0);

            currentPosition = getPosition(nearestView);

            // The listener hears the position when the snap begins, not when the smooth scroll
            // ends.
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
        final float center = getWidth() / 2.0f;
        View targetView = null;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (targetPosition == getPosition(child)) {
                targetView = child;
                break;
            }
        }

        // Only attached children are searched, so a position not currently laid out leaves the
        // scroll and currentPosition unchanged.
        if (targetView == null) return;

        Log.d("STATE", "SNAP POS " + String.valueOf(targetPosition));

        final float childCenter = (getDecoratedLeft(targetView) + getDecoratedRight(targetView)) / 2.0f;
        final float dist = center - childCenter;

        snapPending = false;
        recyclerView.smoothScrollBy(-(int) dist, 0);

        currentPosition = targetPosition;

        if (positionListener != null)
            positionListener.onPositionSettled(targetPosition);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // layoutInProgress lets canScrollHorizontally allow the snap's smooth scroll even when
        // scrollEnabled is false; the next scroll state change clears it.
        layoutInProgress = true;
        applyScaleEffect();
        // Recentres the stored position after every layout pass.
        snapToPosition(currentPosition);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    // Apply snap on scroll state change
    @Override
    public void onScrollStateChanged(int state) {
        // The cases follow RecyclerView's scroll states: 0 is idle, 1 is dragging and 2 is
        // settling. flinging is true only while dragging.
        switch (state) {
            case 0: // idle
                Log.d("STATE", "SCROLL_STATE_IDLE");
                flinging = false;
                snapToNearest();
                break;
            case 1: // dragging
                Log.d("STATE", "SCROLL_STATE_TOUCH_SCROLL");
                // A drag arms the snap that the following idle state performs.
                snapPending = true;
                flinging = true;
                break;
            case 2: // settling
                Log.d("STATE", "SCROLL_STATE_FLING");
                flinging = false;
                break;
        }
        super.onScrollStateChanged(state);
        if (layoutInProgress)
            layoutInProgress = false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return (scrollEnabled || layoutInProgress) && super.canScrollHorizontally();
    }

    // Horizontal scroll that re-applies the scale effect afterwards
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Orientation 0 is LinearLayoutManager.HORIZONTAL. A vertical layout returns 0 here, so
        // nothing scrolls.
        if (getOrientation() == 0) {

            Log.d("SCROLL", "SCROLL BY");

            // Small drags are ignored while a snap is pending and no drag is active
            int scrolled;
            // While settling after a drag, a dx of 12 reports 0 consumed and a dx of 40 scrolls as
            // usual. Before any drag, snapPending is false, so every step passes.
            if (Math.abs(dx) > 30 || flinging || !snapPending)
                scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            else
                scrolled = 0;

            applyScaleEffect();
            return scrolled;
        }
        return 0;
    }
}
