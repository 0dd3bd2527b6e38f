/*
 * Loads Audience Network native ads one at a time and builds a filled-in view for each, reporting
 * through the same listener interface that AdMobNativeAds uses. loadAds starts a chain in which
 * each link creates a new NativeAd, waits first for the ad and then for its media, and builds the
 * view. The view is added to a shared list before the next ad is loaded. An error at any link is
 * passed on as onError, and no further ads are requested after it.
 */
package app.ads.nativeview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.daldero.loveboxsecret.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

import java.util.ArrayList

class FanNativeAds {

    companion object {

        /**
         * Chains the same way as the AdMob version. With count 2, index 1 loads and then starts
         * index 2, whose view completes the list and calls onViewsLoaded once. A count of 0 or 1
         * stops after the first view.
         */
        class FanChainListener(
            private val list: ArrayList<View>,
            private val index: Int,
            private val count: Int,
            private val context: Context,
            private val listener: AdMobNativeAds.NativeAdViewListener
            ) : AdMobNativeAds.NativeAdViewListener {
            override fun onViewLoaded(view: View) {
                list.add(view)
                if (index < count)
                    loadChain(context, index + 1, count, list, listener)
                else
                    listener.onViewsLoaded(list)
            }
            override fun onViewsLoaded(views: ArrayList<View>) {
            }

            override fun onError() {
                listener.onError()
            }
        }
        /**
         * Moves one ad through two stages: onAdLoaded starts the media download, and
         * onMediaDownloaded builds and reports the view. Callbacks for any Ad other than the one
         * given to the constructor are ignored.
         */
        class FanNativeAdListener(
            private val nativeAd: NativeAd?,
            private val listener: AdMobNativeAds.NativeAdViewListener,
            private val context: Context): NativeAdListener {

            // The view is built only once, after the media has been downloaded.
            private var notifyListener = false
            override fun onAdLoaded(ad: Ad) {
                if (nativeAd != null && nativeAd == ad && !notifyListener){
                    nativeAd.downloadMedia()
                }
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Once the flag is set, further load or media callbacks for this ad neither
                // download again nor report a second view.
                if (nativeAd != null && nativeAd == ad && !notifyListener){
                    val adView = buildView(context, nativeAd)
                    listener.onViewLoaded(adView)
                    notifyListener = true
                }
            }

            /**
             * Errors are passed on whichever ad reports them, which ends the chain without the
             * views collected so far.
             */
            override fun onError(ad: Ad, adError: AdError) {
                listener.onError()
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        // Loads one ad after another until count views are collected, then reports them all.
        private fun loadChain(context: Context, index: Int, count: Int, list: ArrayList<View>, listener: AdMobNativeAds.NativeAdViewListener) {
            loadAd(context, FanChainListener(list, index, count, context, listener)
            )
        }

        /**
         * Numbering starts at 1 with an empty list that every link shares.
         */
        fun loadAds(context: Context, count: Int, listener: AdMobNativeAds.NativeAdViewListener) {
            loadChain(context, 1, count, ArrayList<View>(), listener)
        }

        fun loadAd(context: Context, listener: AdMobNativeAds.NativeAdViewListener){
            val nativeAd =
                NativeAd(context, "YOUR_FAN_PLACEMENT_ID")
            // The listener holds the same NativeAd it is attached to, so it can match callbacks to
            // this instance.
            nativeAd.setAdListener(FanNativeAdListener(
                nativeAd,
                listener,
                context
            ))
            nativeAd.loadAd()
        }

        /**
         * Detaches the ad from any view it was registered with before, then inflates the template
         * and fills it from the ad's texts. Last, it registers the media, icon and clickable views
         * with the SDK.
         */
        fun buildView(context: Context, nativeAd: NativeAd): View{
            nativeAd.unregisterView()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val adView = inflater.inflate(R.layout.ad_fan_native_home_template, null) as NativeAdLayout
            val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)

            val adOptionsView =
                AdOptionsView(context,
                    nativeAd,
                    adView
                )

            // Clearing the container first leaves it holding a single options view, inserted at
            // position 0.
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)

            val adIconView = adView.findViewById(R.id.ad_app_icon) as AdIconView
            val nativeAdTitle = adView.findViewById<TextView>(R.id.ad_headline)
            val nativeAdMedia = adView.findViewById(R.id.ad_media) as MediaView
            val nativeAdSocialContext = adView.findViewById<TextView>(R.id.ad_advertiser)
            val nativeAdBody = adView.findViewById<TextView>(R.id.ad_body)
            val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
            val nativeAdCallToAction = adView.findViewById<Button>(R.id.ad_call_to_action)
            val infoLayout = adView.findViewById<ConstraintLayout>(R.id.infoLayout)

            nativeAdTitle.setShadowLayer(25f, 0f, 1f, Color.BLACK)
            // The headline slot shows the advertiser name.
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            nativeAdSocialContext.text = nativeAd.adSocialContext
            // INVISIBLE keeps the button's space when there is no call to action; its text is set
            // either way.
            nativeAdCallToAction.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            sponsoredLabel.text = nativeAd.sponsoredTranslation
            // This builder always hides the info layout, yet it still goes into the clickable
            // list.
            infoLayout.visibility = View.GONE

            val clickableViews =
                java.util.ArrayList<View?>()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdMedia)
            clickableViews.add(nativeAdCallToAction)
            clickableViews.add(infoLayout)

            // Registers the whole layout together with its media and icon views, so the listed
            // views respond as clicks on the ad.
            nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                adIconView,
                clickableViews as MutableList<View?>?
            )

            return adView
        }





    }


}
