/*
 * Stand-in for Facebook's Audience Network SDK (MediaView), which needs Facebook's ad server. A plain view.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
