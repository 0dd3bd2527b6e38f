/*
 * Stand-in for the Google Mobile Ads SDK (NativeAdOptions), which needs Google Play services and an ad
 * server. Options are kept and not used.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
