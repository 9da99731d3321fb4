/*
 * Keeps process-wide ad state in a singleton: a consent flag that gatherConsent sets, and at most
 * one preloaded interstitial. Every loader first checks canRequestAds and the stored remove-ads
 * preference, so gatherConsent must run before any ad loads. Until its posted task runs,
 * loadBanner only hides the container. loadInterstitialAd fills the interstitial slot and
 * showInterstitial empties it, so each loaded ad is shown at most once.
 */
package app.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Ad consent and the banner, native and interstitial ads, one method per act.
 */
object AdConsentUtils {
    private var consentObtained = false
    private var interstitialAd: InterstitialAd? = null

    /**
     * Reads the REMOVE_ADS_KEY preference on each call, defaulting to false, so a change takes
     * effect on the next ad call.
     */
    private fun isAdFree() = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)

    /** True once consent was gathered in this process. */
    fun canRequestAds(): Boolean = consentObtained

    /** Gathers consent, then reports on the main thread; there is no consent form on this host. */
    fun gatherConsent(activity: Activity, onReady: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            consentObtained = true
            // consentObtained is set even if the activity is finishing; only the callback is
            // skipped.
            if (!activity.isFinishing) onReady()
        }
    }

    /** Shows a banner in the container, or hides the container when no ad may or does load. */
    fun loadBanner(activity: Activity, container: ViewGroup) {
        if (!canRequestAds() || isAdFree()) {
            container.visibility = View.GONE
            return
        }
        val adView = AdView(activity)
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                container.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                container.visibility = View.GONE
            }
        })
        // Clearing first keeps repeated calls from stacking banners in the same container.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /** The native ad takes the same container and the same fallback as the banner. */
    fun loadNativeAd(activity: Activity, container: ViewGroup) = loadBanner(activity, container)

    fun loadInterstitialAd(activity: Activity) {
        // A loaded ad that has not been shown yet blocks a second load.
        if (!canRequestAds() || isAdFree() || interstitialAd != null) return
        InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            })
    }

    /** Shows the loaded interstitial once, for example on leaving a screen. */
    fun showInterstitial(activity: Activity) {
        if (isAdFree()) return
        interstitialAd?.show(activity)
        // The slot is cleared even when nothing was loaded, so the next loadInterstitialAd may
        // start a fresh load.
        interstitialAd = null
    }
}
