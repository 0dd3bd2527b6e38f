package com.daldero.loveboxsecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdManager;
import ads.BannerAdHandler;
import app.util.PremiumManager;
import app.util.SettingsStore;

/**
 * Checks that ads depend on the purchase state and on whether this is the first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumAndAdsTest extends AppTest {

    /**
     * Clearing AdManager's static instance makes the next getInstance build a new one, which
     * counts as a new launch. Owned purchases and VIP state are also cleared so each test starts
     * unpaid.
     */
    @Before
    public void unpaid() throws Exception {
        Field adManager = AdManager.class.getDeclaredField("instance");
        adManager.setAccessible(true);
        adManager.set(null, null);
        BillingClient.ownedPurchases.clear();
        PremiumManager.getInstance().resetVipState();
    }

    @After
    public void clearPurchases() {
        BillingClient.ownedPurchases.clear();
        PremiumManager.getInstance().resetVipState();
    }

    private Home2Activity home() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        TestScreens.settle();
        return home;
    }

    @Test
    public void unpaidUserSeesNativeAdOnHomeAndBannersAfterTheFirstLaunch() throws Exception {
        Home2Activity home = home();
        assertFalse(PremiumManager.getInstance().isPremium());
        RecyclerView adList = home.findViewById(R.id.adList);
        // For an unpaid user adList holds exactly one item, the native ad.
        assertEquals(1, adList.getAdapter().getItemCount());

        // no banner on the first launch
        LinearLayout wrapper = new LinearLayout(home);
        assertTrue(AdManager.getInstance().isFirstLaunch());
        BannerAdHandler firstBanner = new BannerAdHandler(home, 1, new FrameLayout(home), wrapper, false);
        TestScreens.settle();
        assertFalse(firstBanner.isShown());

        // the next launch shows them
        unpaid();
        home = home();
        assertFalse(AdManager.getInstance().isFirstLaunch());
        BannerAdHandler banner = new BannerAdHandler(home, 1, new FrameLayout(home), wrapper, false);
        TestScreens.settle();
        assertTrue(banner.isShown());
        // The shown banner becomes the first child of the wrapper it was given.
        assertEquals(banner.getCurrentView(), wrapper.getChildAt(0));
    }

    @Test
    public void ownedPurchaseMakesThePremiumUserAdFree() throws Exception {
        // One owned "all_life" purchase is enough for premium: 1 is stored under "vip", adList
        // gets no adapter and banners stay out of the wrapper.
        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"all_life\",\"type\":\"inapp\"}", ""));
        Home2Activity home = home();
        assertTrue(PremiumManager.getInstance().isPremium());
        assertEquals(1, SettingsStore.getPrefInt(home, "vip"));
        assertNull(((RecyclerView) home.findViewById(R.id.adList)).getAdapter());

        LinearLayout wrapper = new LinearLayout(home);
        BannerAdHandler banner = new BannerAdHandler(home, 1, new FrameLayout(home), wrapper, false);
        TestScreens.settle();
        assertFalse(banner.isShown());
        assertEquals(0, wrapper.getChildCount());
    }

    @Test
    public void everyFourthTransitionShowsAnInterstitialButNotToPremium() throws Exception {
        Home2Activity home = home();
        // past the first launch, whose first ad is skipped
        unpaid();
        home = home();
        // The counter is static, so it is reset to count only this test's transitions.
        InterstitialAd.shown = 0;
        for (int i = 0; i < 5; i++) AdManager.getInstance().showAdOnTransition(home);
        // the first transition loads the ad, the fifth shows it; after it closes the next one loads
        assertEquals(1, InterstitialAd.shown);
        // Transitions 1 to 5 show one ad and 6 to 9 show the second, so after an ad every fourth
        // transition shows the next.
        for (int i = 0; i < 4; i++) AdManager.getInstance().showAdOnTransition(home);
        assertEquals(2, InterstitialAd.shown);

        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"all_life\",\"type\":\"inapp\"}", ""));
        home();
        // Eight transitions would show two more ads for an unpaid user; once premium none are
        // shown.
        for (int i = 0; i < 8; i++) AdManager.getInstance().showAdOnTransition(home);
        assertEquals(2, InterstitialAd.shown);
    }
}
