/*
 * Stand-in for Google Play Billing (SkuDetailsResponseListener), which needs the Play Store. Where a product query reports.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
