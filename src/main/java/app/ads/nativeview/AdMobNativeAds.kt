/*
 * Loads AdMob native ads one at a time and turns each one into a filled-in ad view. loadAds starts
 * a chain in which each link calls loadAd with a new AdMobChainListener. When the SDK delivers an
 * ad, AdMobLoadListener builds its view through buildView. The chain listener then adds that view
 * to one shared list and either starts the next link or hands the whole list to the caller. A load
 * failure reaches onError through AdMobAdListener and ends the chain, because the next request is
 * made only after the previous ad arrives.
 */
package app.ads.nativeview

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.daldero.loveboxsecret.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import java.util.ArrayList

class AdMobNativeAds {

    companion object {

        /**
         * One link of the sequential load. It only receives single views, so onViewsLoaded is left
         * empty. Every link shares the same list, so views collect there in load order. With count
         * 3, the links run for index 1, 2 and 3, and only the third one reports the three views.
         * With count 0 or 1, the first view already ends the chain.
         */
        class AdMobChainListener(
                private val list: ArrayList<View>,
                private val index: Int,
                private val count: Int,
                private val context: Context,
                private val listener: NativeAdViewListener) : NativeAdViewListener {
            override fun onViewLoaded(view: View) {
                list.add(view)
                if (index < count)
                    loadChain(context, index + 1, count, list, listener)
                else
                    listener.onViewsLoaded(list)
            }
            override fun onViewsLoaded(views: ArrayList<View>) {
            }

            /**
             * A failure drops the views gathered so far: the caller gets only onError, not the
             * partial list.
             */
            override fun onError() {
                listener.onError()
            }
        }

        /**
         * Passes SDK load failures on to the caller's onError; clicks are only logged under the
         * tag ADS.
         */
        class AdMobAdListener(private val listener: NativeAdViewListener) : AdListener() {
            override fun onAdClicked() {
                Log.d("ADS", "CLICK")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                listener.onError()
            }
        }

        /**
         * Passes the built view straight to the listener, which inside a chain is an
         * AdMobChainListener.
         */
        class AdMobLoadListener(
                private val listener: NativeAdViewListener,
                private val context: Context) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                listener.onViewLoaded(buildView(context, unifiedNativeAd))
            }

        }

        // Loads one ad after another until count views are collected, then reports them all.
        private fun loadChain(context: Context, index: Int, count: Int, list: ArrayList<View>, listener: NativeAdViewListener) {
            loadAd(context, AdMobChainListener(list, index, count, context, listener)
            )
        }

        /**
         * Numbering starts at 1 with an empty list, so index counts the ad being loaded at that
         * moment.
         */
        fun loadAds(context: Context, count: Int, listener: NativeAdViewListener) {
            loadChain(context, 1, count, ArrayList<View>(), listener)
        }



         fun loadAd(context: Context, listener: NativeAdViewListener) {
            val builder = AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
            builder.forUnifiedNativeAd(
                AdMobLoadListener(
                    listener,
                    context
                )
            )
            // Video ads start muted, and the ad listener is attached so that load failures arrive
            // at onError.
            val adLoader = builder.withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                            .build()
                    )
                    .withAdListener(AdMobAdListener(listener))
                    .build()
            adLoader.loadAd(AdRequest.Builder().build())
        }




        /**
         * Inflates the AdMob template and gives each asset view to the UnifiedNativeAdView, so the
         * SDK knows which view shows which asset. It then fills those views from the ad. A null
         * optional asset gets GONE, so its view takes no space, and a present one is made VISIBLE
         * again.
         */
        fun buildView(context: Context, unifiedNativeAd: UnifiedNativeAd): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so the caller must attach the returned view.
            val adView = inflater.inflate(R.layout.ad_admob_native_home_template,null) as UnifiedNativeAdView
            val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
            val appIconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
            val adBody = adView.findViewById<TextView>(R.id.ad_body)
            val media = adView.findViewById<MediaView>(R.id.ad_media)
            val adPrice = adView.findViewById<TextView>(R.id.ad_price)
            val adStore = adView.findViewById<TextView>(R.id.ad_store)
            val adCallToAction = adView.findViewById<Button>(R.id.ad_call_to_action)
            val adStars = adView.findViewById<RatingBar>(R.id.ad_stars)
            val adAdvertiser = adView.findViewById<TextView>(R.id.ad_advertiser)
            val infoLayout = adView.findViewById<ConstraintLayout>(R.id.infoLayout)

            // Adds a black shadow with radius 25, no horizontal offset and a downward offset of 1.
            headlineView.setShadowLayer(25f, 0f, 1f, Color.BLACK)
            adView.headlineView = headlineView
            adView.iconView = appIconView
            adView.bodyView = adBody
            adView.mediaView = media
            adView.priceView = adPrice
            adView.storeView = adStore
            adView.callToActionView = adCallToAction
            adView.starRatingView = adStars
            adView.advertiserView = adAdvertiser

            headlineView.text = unifiedNativeAd.headline

            // Without media content the info layout is shown in its place.
            if (unifiedNativeAd.mediaContent == null) {
                // INVISIBLE rather than GONE keeps the space of the media slot in the layout.
                media.visibility = View.INVISIBLE
                infoLayout.visibility = View.VISIBLE
            } else {
                media.visibility = View.VISIBLE
                infoLayout.visibility = View.GONE
                media.setMediaContent(unifiedNativeAd.mediaContent)
            }

            if (unifiedNativeAd.icon == null) {
                appIconView.visibility = View.GONE
            } else {
                appIconView.visibility = View.VISIBLE
                appIconView.setImageDrawable(unifiedNativeAd.icon.drawable)
            }

            if (unifiedNativeAd!!.body == null) {
                adBody.visibility = View.GONE
            } else {
                adBody.visibility = View.VISIBLE
                adBody.text = unifiedNativeAd!!.body
            }

            if (unifiedNativeAd!!.price == null) {
                adPrice.visibility = View.GONE
            } else {
                adPrice.visibility = View.VISIBLE
                adPrice.text = unifiedNativeAd!!.price
            }

            if (unifiedNativeAd!!.store == null) {
                adStore.visibility = View.GONE
            } else {
                adStore.visibility = View.VISIBLE
                adStore.text = unifiedNativeAd!!.store
            }

            if (unifiedNativeAd!!.callToAction == null) {
                adCallToAction.visibility = View.GONE
            } else {
                adCallToAction.visibility = View.VISIBLE
                adCallToAction.text = unifiedNativeAd!!.callToAction
            }

            if (unifiedNativeAd.starRating == null) {
                adStars.visibility = View.GONE
            } else {
                adStars.visibility = View.VISIBLE
                // starRating is a Double, while RatingBar takes a Float.
                adStars.rating = unifiedNativeAd.starRating.toFloat()
            }

            if (unifiedNativeAd!!.advertiser == null) {
                adAdvertiser.visibility = View.GONE
            } else {
                adAdvertiser.visibility = View.VISIBLE
                adAdvertiser.text = unifiedNativeAd!!.advertiser
            }

            // Called after every asset view is assigned and filled, which binds the ad to this
            // view.
            adView.setNativeAd(unifiedNativeAd)
            return adView
        }

    }

    /**
     * Callback contract shared with FanNativeAds: onViewLoaded carries one built view,
     * onViewsLoaded the finished batch from loadAds, and onError a failure.
     */
    interface NativeAdViewListener {
        fun onViewsLoaded(views: java.util.ArrayList<View>)
        fun onViewLoaded(view: View)
        fun onError()
    }
}
