/*
 * Stand-in for Google Play Billing (PurchasesUpdatedListener), which needs the Play Store. Where a purchase flow reports.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
