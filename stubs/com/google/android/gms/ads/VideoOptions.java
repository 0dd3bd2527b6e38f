/*
 * Stand-in for the Google Mobile Ads SDK (VideoOptions), which needs Google Play services and an ad
 * server. Options are kept and not used.
 */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
