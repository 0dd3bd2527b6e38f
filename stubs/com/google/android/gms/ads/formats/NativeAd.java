/*
 * Stand-in for the Google Mobile Ads SDK (formats.NativeAd), which needs Google Play services and an ad
 * server. Only its Image type is used.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
