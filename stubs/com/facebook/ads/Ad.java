/*
 * Stand-in for Facebook's Audience Network SDK (Ad), which needs Facebook's ad server. What every ad is.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
