/*
 * Stand-in for Facebook's Audience Network SDK (AdOptionsView), which needs Facebook's ad server. The ad-choices view; it shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
