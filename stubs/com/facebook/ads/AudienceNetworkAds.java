/*
 * Stand-in for Facebook's Audience Network SDK (AudienceNetworkAds), which needs Facebook's ad server. Initialising does nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
