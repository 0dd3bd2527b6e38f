/*
 * Stand-in for Facebook's Audience Network SDK (InterstitialAdListener), which needs Facebook's ad server. The callbacks of an interstitial ad.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
