/*
 * Stand-in for the Google Mobile Ads SDK (reward.RewardItem), which needs Google Play services and an ad
 * server. What a rewarded ad grants.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
