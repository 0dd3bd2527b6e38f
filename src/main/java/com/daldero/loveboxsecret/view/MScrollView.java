/*
 * Scroll view that also hands each touch event it dispatches to an optional touchTarget view
 * before normal dispatch.
 */
package com.daldero.loveboxsecret.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {

    public View touchTarget = null;


    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(touchTarget != null) {
            // The target's return value is ignored, so the scroll view still scrolls and its
            // children still get the event.
            touchTarget.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }
}
