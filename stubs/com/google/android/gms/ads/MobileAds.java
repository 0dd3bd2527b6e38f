/*
 * Stand-in for the Google Mobile Ads SDK (MobileAds), which needs Google Play services and an ad
 * server. Initialising does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
