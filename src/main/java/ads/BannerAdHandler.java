/*
 * Loads one banner and places it in the layout, trying ad types 1 to 6 in order until one loads.
 * Odd types build a Google Mobile Ads view and even types an Audience Network view; both SDKs
 * report to this same object, which implements both listener types. A failed load retries the same
 * type once, then moves to the next, and stops after type 6. When an ad loads, showAd swaps it
 * into the given wrapper or into the parent of the previously placed view, then calls the
 * ShowCallback. Nothing is created or shown for premium users or while AdManager reports a first
 * launch.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import app.util.PremiumManager;

public class BannerAdHandler extends com.google.android.gms.ads.AdListener implements AdListener {
    Context context;
    /**
     * adType is the type of the current attempt; kind is 1 for a Google view and 2 for an Audience
     * Network view, and stays 0 if none was created.
     */
    int adType, kind;
    /**
     * When set, showAd puts the ad into wrapper instead of a previous view's parent and shows this
     * view unless keepContainer.
     */
    View container = null;
    View wrapper = null;
    boolean keepContainer = false;
    boolean shown = false;
    /**
     * The view placed by the last showAd; the next showAd removes it before adding the new ad.
     */
    View currentView = null;
    View adView = null;
    ShowCallback listener = null;
    /**
     * Failures for the current type, reset to 0 whenever the type changes.
     */
    int retryCount;

    /**
     * Without a container, showAd can place the ad only into the parent of an attached previous
     * view.
     */
    public BannerAdHandler(Context ctx, int type) {
        this.context = ctx;
        adType = type;
        retryCount = 0;
        createAd();
    }

    public BannerAdHandler(Context ctx, int type, View ad, View wrap, boolean keep) {
        setup(ctx, type, ad, wrap, keep, null);
    }

    private void createAd() {
        if (PremiumManager.getInstance().isPremium()) return;
        if (AdManager.getInstance().isFirstLaunch()) return;
        // Example: type 3 builds a Google large banner; type 4 builds an Audience Network view 90
        // high with the banner placement.
        switch (adType) {
            case 1:
            case 3:
            case 5:
                kind = 1;
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
                adView.setAdListener(this);
                adView.loadAd(new AdRequest.Builder().build());
                // Each attempt builds a fresh view and replaces adView.
                this.adView = adView;
                break;
            case 2:
            case 4:
            case 6:
                kind = 2;
                AdView fbAdView = new AdView(context, getPlacementId(), getFbAdSize());
                fbAdView.setAdListener(this);
                fbAdView.loadAd();
                this.adView = fbAdView;
                break;
            default:
                break;
        }
        // Logs the type even when no view was created.
        Log.d("CREATEAD", String.valueOf(adType));
    }

    // Retries the same type once, then moves on to the next type
    private void fallback() {
        retryCount++;
        // Example: type 1 fails twice, so retryCount goes 1 (retry type 1), then 2, which moves to
        // type 2 with count 0; after type 6 fails twice, adType is 7 and loading stops.
        if (retryCount > 1) {
            adType++;
            retryCount = 0;
        }
        if (adType <= 6) createAd();
    }

    private AdSize getAdSize() {
        switch (adType) {
            // Only types 1 and 3 get larger sizes; type 5 uses the standard banner.
            case 1:
                return AdSize.MEDIUM_RECTANGLE;
            case 3:
                return AdSize.LARGE_BANNER;
            default:
                return AdSize.BANNER;
        }
    }

    private String getPlacementId() {
        switch (adType) {
            // Only type 2 uses the rectangle placement.
            case 2:
                return "YOUR_FB_RECTANGLE_PLACEMENT_ID";
            default:
                return "YOUR_FB_BANNER_PLACEMENT_ID";
        }
    }

    private com.facebook.ads.AdSize getFbAdSize() {
        switch (adType) {
            case 2:
                return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
            case 4:
                return com.facebook.ads.AdSize.BANNER_HEIGHT_90;
            default:
                return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
    }

    private void setup(Context ctx, int type, View ad, View wrap, boolean keep, ShowCallback cb) {
        this.context = ctx;
        adType = type;
        container = ad;
        wrapper = wrap;
        keepContainer = keep;
        retryCount = 0;
        this.listener = cb;
        createAd();
    }

    private void showAd() {
        if (PremiumManager.getInstance().isPremium()) return;
        if (AdManager.getInstance().isFirstLaunch()) return;
        shown = true;
        if (listener != null) listener.onShown();

        // With no container: an already attached ad only has its parent made visible, and only
        // before any view was placed; otherwise the ad replaces an attached previous view in that
        // view's parent.
        if (container == null) {
            if (adView.getParent() != null) {
                if (currentView == null) {
                    ViewGroup pr = (ViewGroup) adView.getParent();
                    pr.setVisibility(View.VISIBLE);
                }
            } else {
                if (currentView != null && currentView.getParent() != null) {
                    ViewGroup pr = (ViewGroup) currentView.getParent();
                    int n = pr.getChildCount();
                    // Scanning from the end and stopping at the first match removes one child
                    // only.
                    for (int i = n - 1; i >= 0; i--) {
                        if (pr.getChildAt(i) == currentView) {
                            pr.removeViewAt(i);
                            break;
                        }
                    }
                    pr.addView(adView);
                    pr.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // wrapper must be a ViewGroup whenever container is set, or this cast throws.
            ViewGroup wrap = (ViewGroup) wrapper;
            int n = wrap.getChildCount();
            for (int i = n - 1; i >= 0; i--) {
                if (wrap.getChildAt(i) == currentView) {
                    wrap.removeViewAt(i);
                    break;
                }
            }
            wrap.addView(adView);
            // keepContainer leaves the container's visibility to the caller.
            if (!keepContainer) container.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
        // Recorded so the next loaded ad replaces this view rather than being added beside it.
        currentView = adView;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Google load failures go through the same retry path as Audience Network errors.
        fallback();
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        showAd();
    }

    @Override
    public void onAdOpened() {
    }

    public int getKind() {
        return kind;
    }

    public View getCurrentView() {
        // With a container, gives the placed view, null until the first load; without one, the
        // latest created view, loaded or not.
        if (container != null) return currentView;
        else return adView;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        showAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("FANERROR", adError.getErrorMessage());
        fallback();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdClicked() {
    }

    public boolean isShown() {
        // Stays true once any ad has been shown.
        return shown;
    }

    public interface ShowCallback {

        void onShown();
    }
}
