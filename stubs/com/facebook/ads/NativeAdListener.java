/*
 * Stand-in for Facebook's Audience Network SDK (NativeAdListener), which needs Facebook's ad server. The callbacks of a native ad.
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
