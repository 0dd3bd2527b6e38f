/*
 * Stand-in for the Google Mobile Ads SDK (AdView), which needs Google Play services and an ad
 * server. A banner view that shows nothing; every load succeeds.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Needs no size or unit id, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        // reported later on the main thread, as the SDK does
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }
}
