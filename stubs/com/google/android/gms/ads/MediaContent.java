/*
 * Stand-in for the Google Mobile Ads SDK (MediaContent), which needs Google Play services and an ad
 * server. A native ad's media; the stand-in ads have none.
 */
package com.google.android.gms.ads;

public class MediaContent {
}
