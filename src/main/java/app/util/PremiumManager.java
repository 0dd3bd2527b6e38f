/*
 * Keeps one shared billing state for the app, reached through getInstance: a BillingClient, the
 * loaded product details and the cached purchase result. connect must run first. It builds the
 * client with this object as purchase listener and, once setup reports OK (code 0), starts two
 * async product queries and a purchase lookup that writes the "vip" setting. Results reach a
 * single BillingListener2 set with setListener, and launchBillingFlow buys whichever loaded
 * product the status code selects. isVip answers from the forced flag, the stored state or the
 * cached purchases.
 */
package app.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PremiumManager implements PurchasesUpdatedListener {

    /**
     * This is null until connect builds a client. The disconnect callback sets it back to null, so
     * the next query or launch goes through connect again.
     */
    private BillingClient billingClient = null;

    /**
     * The product queries fill these fields, and launchBillingFlow refuses any product whose
     * details are still null.
     */
    public SkuDetails lifetimeDetails = null;
    public SkuDetails yearDetails = null;
    public SkuDetails quarterDetails = null;
    private Purchase.PurchasesResult purchases = null;

    public interface BillingListener2 {
        void onQueryFinished();
        void onLifetimeLoaded(SkuDetails details);
        void onYearlyLoaded(SkuDetails details);
        void onQuarterlyLoaded(SkuDetails details);
        void onPurchaseSuccess();
        void onBillingError();
    }

    /**
     * Becomes 1 once queryPurchases sees a purchase or forcedVip, and resetVipState sets it back
     * to 0.
     */
    public int vipState = 0;
    /**
     * When true, isVip returns true and queryPurchases records VIP whatever the purchase lists
     * hold.
     */
    public boolean forcedVip = false;
    private BillingListener2 listener = null;

    private void queryProductDetails(Activity activity) {
        // Without a client this starts a connection instead, and connect runs the queries again
        // after setup succeeds.
        if (billingClient == null) {
            connect(activity);
            return;
        }

        // Query in-app (all_life) and subscriptions (mon_1, mon_3, year_1)
        List<String> productIds = new ArrayList<>();
        productIds.add("all_life");
        SkuDetailsParams.Builder inAppParams = SkuDetailsParams.newBuilder();
        inAppParams.setSkusList(productIds);
        inAppParams.setType("inapp");
        billingClient.querySkuDetailsAsync(inAppParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List detailsList) {
                if (responseCode == 0) {
                    // Only the first returned product is used
                    for (SkuDetails details : (List<SkuDetails>) detailsList) {
                        String productId = details.getSku();
                        String title = details.getTitle();
                        String description = details.getDescription();
                        String price = details.getPrice();
                        lifetimeDetails = details;
                        if (listener != null)
                            listener.onLifetimeLoaded(lifetimeDetails);
                        break;
                    }
                    // onQueryFinished fires once here and again from the subscription query, so a
                    // listener may see it twice per connection.
                    if (listener != null)
                        listener.onQueryFinished();
                    return;
                }

                // Handle billing error
                if (listener != null)
                    listener.onBillingError();
            }
        });
        List<String> subIds = new ArrayList<>();
        subIds.add("mon_1");
        subIds.add("mon_3");
        subIds.add("year_1");
        SkuDetailsParams.Builder subParams = SkuDetailsParams.newBuilder();
        subParams.setSkusList(subIds);
        subParams.setType("subs");
        billingClient.querySkuDetailsAsync(subParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List detailsList) {
                if (responseCode == 0) {
                    for (SkuDetails details : (List<SkuDetails>) detailsList) {
                        String productId = details.getSku();
                        String title = details.getTitle();
                        String description = details.getDescription();
                        String price = details.getPrice();
                        // Only year_1 and mon_3 are kept, and mon_1 or any other returned id is
                        // passed over.
                        if (productId.equals("year_1")) {
                            yearDetails = details;
                            if (listener != null)
                                listener.onYearlyLoaded(yearDetails);
                            continue;
                        }
                        if (productId.equals("mon_3")) {
                            quarterDetails = details;
                            if (listener != null)
                                listener.onQuarterlyLoaded(quarterDetails);
                            continue;
                        }
                    }
                    if (listener != null)
                        listener.onQueryFinished();
                    return;
                }

                // Handle billing error
                if (listener != null)
                    listener.onBillingError();
            }
        });
    }

    private static PremiumManager instance;

    public static PremiumManager getInstance() {
        // Created lazily on the first call and reused afterwards.
        if (instance == null)
            instance = new PremiumManager();
        return instance;
    }

    protected PremiumManager() {}

    private void queryPurchases(Activity activity) {
        // Subscriptions are checked only when the in-app list is empty or missing. purchases
        // therefore holds the in-app result when it has entries, and otherwise the subscription
        // result.
        purchases = billingClient.queryPurchases("inapp");
        if (purchases == null || purchases.getPurchasesList() == null || purchases.getPurchasesList().size() == 0) {
            purchases = billingClient.queryPurchases("subs");
        }

        if ((purchases != null && purchases.getPurchasesList() != null && purchases.getPurchasesList().size() > 0) || forcedVip) {
            // The setting is written only on the change to 1. The else branch writes 0 each time
            // but leaves vipState as it is, so isVip can still return true.
            if (vipState != 1) {
                vipState = 1;
                SettingsStore.putInt(activity.getApplicationContext(), "vip", 1);
            }
        }
        else {
            SettingsStore.putInt(activity.getApplicationContext(), "vip", 0);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only success is reported here; vipState and the cached purchases are not updated in this
        // method.
        if (responseCode == 0) {
            if (listener != null)
                listener.onPurchaseSuccess();
        }
    }

    // status: 2 = yearly, 3 = lifetime, 4 = quarterly
    public boolean launchBillingFlow(Activity activity, int status) {
        // Each of these checks returns false before any flow starts when the chosen product's
        // details have not loaded.
        if (lifetimeDetails == null && status == 3) {
            return false;
        }
        if (yearDetails == null && status == 2) {
            return false;
        }
        if (quarterDetails == null && status == 4) {
            return false;
        }
        // Status 2 picks yearly and status 4 picks quarterly, while every other value keeps the
        // lifetime details.
        SkuDetails selectedDetails = lifetimeDetails;
        if (status == 2)
            selectedDetails = yearDetails;
        else if (status == 4)
            selectedDetails = quarterDetails;
        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
        billingFlowParams.setSkuDetails(selectedDetails);
        BillingFlowParams flowParams = billingFlowParams.build();

        if (billingClient != null) {
            int responseCode = billingClient.launchBillingFlow(activity, flowParams);
            // Returns true only when the library accepts the launch (code 0). The purchase outcome
            // arrives later in onPurchasesUpdated.
            return responseCode == 0;
        } else {
            // With no client the flow is not started. The call returns false and starts a
            // reconnect, so a later attempt can succeed.
            connect(activity);
            return false;
        }
    }

    public void resetVipState() {
        // forcedVip and the stored "vip" setting are left unchanged.
        vipState = 0;
        purchases = null;
    }

    public void connect(Activity activity) {
        SettingsStore.getInstance().getVipLevel(activity.getApplicationContext());
        SettingsStore.getInstance().getVipCvDate(activity.getApplicationContext());

        // When the client is ready and at least one product has loaded, this skips reconnecting
        // and reports the query finished at once.
        if (billingClient != null && billingClient.isReady() && (lifetimeDetails != null || quarterDetails != null || yearDetails != null)) {
            if (listener != null)
                listener.onQueryFinished();
            return;
        }

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(this);
        // The new client replaces any earlier one held in billingClient.
        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == 0) {
                    // Product details load asynchronously, while queryPurchases runs inside this
                    // callback and reads the client's cached purchases.
                    queryProductDetails(activity);
                    queryPurchases(activity);
                    return;
                }

                // Handle billing error
                if (listener != null)
                    listener.onBillingError();
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingClient = null;
                if (listener != null)
                    listener.onBillingError();
            }
        });
    }

    public boolean isVip() {
        if (forcedVip)
            return true;
        if (vipState == 1)
            return true;
        // Falls back to the cached query result, which stays set until resetVipState clears it.
        if (purchases != null && purchases.getPurchasesList() != null && purchases.getPurchasesList().size() > 0)
            return true;

        return false;
    }

    public boolean isPremium() {
        return isVip();
    }

    /**
     * Clearing the listener makes later async callbacks skip notification, since each callback
     * checks for null.
     */
    public void unregisterListener() {
        listener = null;
    }

    public void setListener(BillingListener2 listener) {
        this.listener = listener;
    }
}
