/*
 * Stand-in for Google Play Billing (BillingClientStateListener), which needs the Play Store. The connection callbacks.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
