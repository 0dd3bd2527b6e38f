/*
 * Stand-in for the Google Mobile Ads SDK (InterstitialAd), which needs Google Play services and an ad
 * server. Every load succeeds; a shown ad reports opened and then closed, so the code
 * after an ad runs. Each ad shown is counted in shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static int shown = 0;

    private AdListener listener = new AdListener() {
    };
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shown++;
        // Both callbacks run before show returns, unlike the SDK.
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
