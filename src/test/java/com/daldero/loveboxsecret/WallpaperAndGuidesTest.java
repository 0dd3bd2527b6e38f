package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.PurchaseActivity;
import com.daldero.loveboxsecret.service.MWallService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PremiumManager;

/**
 * Theme and widget guides, and the live wallpaper request, which needs premium.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAndGuidesTest extends AppTest {


    @Test
    public void themeAndWidgetGuidesShowTheirPages() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        // The guide pages appear after posted work, so the looper is run before checking them.
        home.openTheme();
        settle();
        ViewPager pager = home.findViewById(R.id.guidePager);
        assertEquals(View.VISIBLE, home.findViewById(R.id.guideLayout).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // the default theme has no premium badge
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.vipImg).getVisibility());

        home.findViewById(R.id.btnCloseGuide).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.guideLayout).getVisibility());

        // The widget guide reuses the same pager and overlay, also with three pages.
        home.openWidgetGuide();
        settle();
        assertEquals(3, pager.getAdapter().getCount());
        // The step label is the "step" string, a space, and a 1-based page number.
        assertEquals(home.getString(R.string.step) + " 1",
                ((TextView) pager.getChildAt(0).findViewById(R.id.tvStep)).getText().toString());
    }

    /**
     * Owned purchases and the premium state are static, so they are cleared after every test to
     * keep premium from leaking into the next one.
     */
    @After
    public void clearPurchases() {
        BillingClient.ownedPurchases.clear();
        PremiumManager.getInstance().resetVipState();
    }

    @Test
    public void liveWallpaperIsAskedForWithTheAppsServiceOnlyForPremium() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.openLiveWallpaper();
        // Without a purchase, asking for the wallpaper leads to the purchase screen instead.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // An owned in-app purchase of "all_life" counts as premium here. The signature is empty.
        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"all_life\",\"type\":\"inapp\"}", ""));
        // A new home screen is built with the purchase already in place before it starts.
        home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.openLiveWallpaper();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, ask.getAction());
        // The request names the app's own wallpaper service as the component to set.
        ComponentName service = ask.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MWallService.class.getName(), service.getClassName());
        // the manifest offers it to the system as a wallpaper
        assertEquals(1, home.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(home.getPackageName()), 0).size());
    }
}
