/*
 * Stand-in for Google Play Billing (BillingClient), which needs the Play Store. Connecting works. It answers
 * unpaid: it holds no product details and no purchases, and a purchase flow is cancelled, unless a
 * test's own call has put details in offeredDetails, owned purchases in ownedPurchases, or the
 * purchase a flow completes with in nextPurchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final List<SkuDetails> offeredDetails = new ArrayList<>();
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    public static Purchase nextPurchase = null;

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Setup is reported as finished (0) within this call; Play reports it later, once its
        // service connects.
        stateListener.onBillingSetupFinished(0);
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offeredDetails) {
            if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(0, found);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (skuType.equals(purchase.getType())) found.add(purchase);
        }
        return new Purchase.PurchasesResult(0, found);
    }

    /** Completes with nextPurchase when a test set one; otherwise the user cancels (code 1). */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The listener runs before this returns; Play reports later, from its own screen.
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            listener.onPurchasesUpdated(1, null);
        } else {
            ownedPurchases.add(purchase);
            listener.onPurchasesUpdated(0, Collections.singletonList(purchase));
        }
        return 0;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
