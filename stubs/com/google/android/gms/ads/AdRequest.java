/*
 * Stand-in for the Google Mobile Ads SDK (AdRequest), which needs Google Play services and an ad
 * server. A request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
