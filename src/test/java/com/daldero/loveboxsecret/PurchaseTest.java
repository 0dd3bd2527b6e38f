package com.daldero.loveboxsecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.PurchaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PremiumManager;
import app.util.SettingsStore;

/**
 * Checks the store screen against the BillingClient test double: which products it offers and
 * which purchase it returns next.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTest {

    /**
     * BillingClient's lists and PremiumManager's cached details are static and outlive a test. The
     * tests also call this method first, so nothing left by other classes leaks in.
     */
    @After
    public void clearStore() {
        BillingClient.offeredDetails.clear();
        BillingClient.ownedPurchases.clear();
        BillingClient.nextPurchase = null;
        PremiumManager manager = PremiumManager.getInstance();
        manager.resetVipState();
        // The cached product details are dropped too, so the next store only shows what
        // offeredDetails holds.
        manager.lifetimeDetails = manager.yearDetails = manager.quarterDetails = null;
    }

    private PurchaseActivity openStore() {
        Robolectric.buildActivity(Home2Activity.class).setup();
        PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        TestScreens.settle();
        return store;
    }

    private static String text(PurchaseActivity store, int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutProductsTheStoreOffersReconnect() {
        clearStore();
        PurchaseActivity store = openStore();
        // With no products offered, the error layout and reconnect button show and the purchase
        // layout is hidden.
        assertEquals(View.VISIBLE, store.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.reconnectBtn).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.purchaseLayout).getVisibility());
    }

    @Test
    public void pricesShowAndOnlyACompletedPurchaseMakesThePremium() throws Exception {
        clearStore();
        BillingClient.offeredDetails.add(new SkuDetails("{\"productId\":\"all_life\",\"type\":\"inapp\",\"price\":\"$9.99\",\"title\":\"Lifetime (LOVEbox)\"}"));
        BillingClient.offeredDetails.add(new SkuDetails("{\"productId\":\"year_1\",\"type\":\"subs\",\"price\":\"$4.99\",\"title\":\"One year (LOVEbox)\"}"));
        BillingClient.offeredDetails.add(new SkuDetails("{\"productId\":\"mon_3\",\"type\":\"subs\",\"price\":\"$1.99\",\"title\":\"Three months (LOVEbox)\"}"));
        PurchaseActivity store = openStore();
        assertEquals(View.VISIBLE, store.findViewById(R.id.purchaseLayout).getVisibility());
        assertEquals("$9.99", text(store, R.id.tvPrice1));
        // The title "Lifetime (LOVEbox)" is shown as "Lifetime", without the part in brackets.
        assertEquals("Lifetime", text(store, R.id.tvInfo1));
        assertEquals("$4.99", text(store, R.id.tvPrice2));
        assertEquals("$1.99", text(store, R.id.tvPrice3));

        // unpaid: the flow is cancelled and nothing changes
        store.findViewById(R.id.btnBuyYear).performClick();
        TestScreens.settle();
        assertFalse(PremiumManager.getInstance().isPremium());
        assertEquals(View.GONE, store.findViewById(R.id.dialogVipBought).getVisibility());

        // nextPurchase is what the next buy flow returns. Only this completed purchase may turn
        // premium on.
        BillingClient.nextPurchase = new Purchase("{\"productId\":\"year_1\",\"type\":\"subs\"}", "");
        store.findViewById(R.id.btnBuyYear).performClick();
        TestScreens.settle();
        assertTrue(PremiumManager.getInstance().isPremium());
        assertEquals(1, SettingsStore.getPrefInt(store, "vip"));
        assertEquals(View.VISIBLE, store.findViewById(R.id.dialogVipBought).getVisibility());
    }
}
