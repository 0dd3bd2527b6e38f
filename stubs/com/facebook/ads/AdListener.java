/*
 * Stand-in for Facebook's Audience Network SDK (AdListener), which needs Facebook's ad server. The callbacks of an ad.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
