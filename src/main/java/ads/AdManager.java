/*
 * Shows full-screen interstitial ads from Google Mobile Ads, falls back to an Audience Network
 * interstitial when that one fails to load, and forwards reward and close events to the shared
 * callback. A single lazily created instance is set up once by init; until then, load and showAd
 * reach only the base load. The pendingShow flag ties showing to loading: a show request with
 * nothing loaded starts a load, and whichever loaded listener fires next shows the ad.
 * showAdOnTransition lets one call in four show an ad, and a first launch starts its counter at 1
 * so the first ad waits.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import app.util.PremiumManager;
import app.util.SettingsStore;

public class AdManager extends BaseAd implements RewardedVideoAdListener {

    /**
     * Created on the first getInstance call; creation is not synchronized.
     */
    private static AdManager instance;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    private InterstitialAd fbInterstitial;
    /**
     * Counts transitions since the last shown ad, cycling 0 to 3; an ad is shown only when it
     * reads 0.
     */
    private int showCount = 0;
    /**
     * Banner handlers read this through isFirstLaunch and create no banner while it is true.
     */
    private boolean firstLaunch = false;
    /**
     * Set when a show was requested before any ad loaded; the next loaded listener clears it and
     * shows that ad.
     */
    private boolean pendingShow = false;

    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    private void loadFacebookAd() {
        fbInterstitial.loadAd();
    }

    private void loadAdmobAd() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing a rewarded video starts loading the next interstitial before notifying the
        // callback.
        load();
        if (callback != null) callback.onAdClosed();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        // A started video counts as the requested show, so a later interstitial load does not show
        // a second ad.
        if (pendingShow) pendingShow = false;
        if (callback != null) callback.onAdResumed();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        if (callback != null) callback.onReward();
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        // The Google interstitial is created during init, so a non-null one means setup already
        // ran and later calls do only the base init.
        if (interstitial != null) return;
        MobileAds.initialize(ctx);
        AudienceNetworkAds.initialize(ctx);
        // first_ads is written as 1 the first time, so firstLaunch is true for one run only;
        // example: showCount starts at 1, so transitions 1 to 3 skip and the fourth shows.
        if (SettingsStore.getPrefInt(ctx, "home_ads") == 0) {
            firstLaunch = SettingsStore.getPrefInt(ctx, "first_ads") != 1;
            if (firstLaunch) {
                showCount = 1;
                SettingsStore.putInt(ctx, "first_ads", 1);
            }
        }
        interstitial = new com.google.android.gms.ads.InterstitialAd(ctx);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
                load();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed Google load falls back to the Audience Network ad, whose loaded
                // listener then serves any pending show.
                adLoaded = Boolean.valueOf(false);
                if (callback != null) {
                    callback.onAdFailed();
                }
                loadFacebookAd();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                adLoaded = Boolean.valueOf(true);
                if (pendingShow) {
                    pendingShow = false;
                    interstitial.show();
                }
            }

            @Override
            public void onAdOpened() {
            }
        });
        fbInterstitial = new InterstitialAd(ctx, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same pending-show handling as the Google listener, but showing the Audience
                // Network ad.
                adLoaded = Boolean.valueOf(true);
                if (pendingShow) {
                    pendingShow = false;
                    fbInterstitial.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (callback != null) {
                    callback.onAdFailed();
                }
                adLoaded = Boolean.valueOf(false);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (callback != null) {
                    callback.onAdClosed();
                }
                load();
            }
        });
    }

    @Override
    public int load() {
        // Google is preferred; since init creates both ads, the Audience Network branch runs only
        // if the Google ad is absent.
        super.load();
        if (interstitial != null) loadAdmobAd();
        else if (fbInterstitial != null) loadFacebookAd();
        return 0;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        if (callback != null) {
            callback.onAdFailed();
        }
        // A rewarded-video failure reloads the Google interstitial, not a rewarded video.
        loadAdmobAd();
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * For a service started without the app: sets the ads up if they are not, then shows one as
     * soon as it is loaded.
     */
    public void showOnStart(Context context) {
        init(context);
        showOnLoad();
    }

    public void showOnLoad() {
        // Set before showAd so that, if nothing is loaded, the load it starts shows the ad on
        // arrival; if an ad is ready, showAd clears the flag and shows it now.
        pendingShow = true;
        showAd(null);
    }

    public void showAdOnTransition(Activity activity) {
        // Example: from 0, calls 1, 5, 9 show an ad, since the counter wraps back to 0 on reaching
        // 4.
        if (showCount == 0) showAd(activity);
        showCount++;
        if (showCount >= 4) showCount = 0;
    }

    public void showAd(Activity activity) {
        // Premium users get no interstitial, and pendingShow is left as it was.
        if (PremiumManager.getInstance().isPremium()) return;
        if (interstitial != null && interstitial.isLoaded()) {
            // Clearing the flag keeps a later loaded listener from showing a second ad.
            pendingShow = false;
            interstitial.show();
        } else if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            pendingShow = false;
            fbInterstitial.show();
        } else {
            // Nothing is ready, so a load is started; it shows on arrival only if pendingShow is
            // set.
            load();
        }
    }
}
