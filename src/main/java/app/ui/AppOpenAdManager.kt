/*
 * Loads and shows Google Mobile Ads app-open ads for the application. It tracks the foreground
 * activity through lifecycle callbacks that it registers when it is constructed. loadAd requests
 * an ad only when all three flags are true and no fresh ad is cached. showAd shows the cached ad
 * on the held activity, or starts a load when no ad is usable. The loaded ad and the showing flag
 * live in the companion, so all instances share them, and dismissing an ad clears it and loads the
 * next one.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.evmerel.setcontactphoto.application.BaseApplication
import java.util.Date

class AppOpenAdManager(private val myApplication: BaseApplication)
    : Application.ActivityLifecycleCallbacks{

    private var activity: Activity? = null
    private var lastAdTime = 0L
    /**
     * A cached ad older than this many hours counts as unavailable; lastAdTime records when the ad
     * loaded.
     */
    private var expiryHours = 4L


    companion object{
        private var instance:AppOpenAdManager? = null
        private var appOpenAd: AppOpenAd? = null
        private var isShowingAd = false

        /**
         * Creates the instance on the first call; later calls return that same object whatever
         * application is passed.
         */
        fun getInstance(baseApplication: BaseApplication):AppOpenAdManager?{
            if (instance == null){
                instance = AppOpenAdManager(baseApplication)
            }
            return instance
        }
    }


    /**
     * Because registration happens here, only activities started or resumed after construction are
     * ever held.
     */
    init {
        myApplication.registerActivityLifecycleCallbacks(this)
    }

    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && isWithinHours(expiryHours)
    }

    /**
     * With hours = 4 the limit is 14,400,000 ms, so an ad loaded 5 hours ago fails the check.
     * While lastAdTime is still 0, the difference is huge and the result is false.
     */
    private fun isWithinHours(hours: Long): Boolean {
        val difference = Date().time - lastAdTime
        val milliSecInHour: Long = 3600000
        return difference < (milliSecInHour * hours)
    }



    fun loadAd(showAppOpenAds:Boolean,canRequestAds:Boolean,appOpenSplash:Boolean){
        val context = myApplication
        // When a fresh ad is already cached, this skips the request, so the cached ad is not
        // replaced.
        if ((showAppOpenAds && canRequestAds) &&  appOpenSplash && !isAdAvailable()){
            val loadCallback: AppOpenAd.AppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    appOpenAd = ad
                    // The freshness clock starts when the ad loads, not when it is shown.
                    lastAdTime = Date().time
                }
            }

            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context, "YOUR_APP_OPEN_AD_UNIT_ID", request, loadCallback
            )
        }
    }


    fun showAd(showAppOpenAds:Boolean,canRequestAds:Boolean,appOpenSplash:Boolean){
        if ((showAppOpenAds && canRequestAds) && appOpenSplash ){
            // isShowingAd blocks a second show while one ad is on screen; it becomes true in
            // onAdShowedFullScreenContent.
            if (!isShowingAd && isAdAvailable()){
                val fullScreenContentCallback: FullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            appOpenAd = null
                            isShowingAd = false
                            // Reloads with the same flags so that a later showAd call can find a
                            // cached ad.
                            loadAd(showAppOpenAds, canRequestAds, appOpenSplash)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                        }

                        override fun onAdShowedFullScreenContent() {
                            isShowingAd = true
                        }
                    }
                // Nothing is shown while no activity is held.
                activity?.let { appOpenAd?.show(it) }
                appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            } else {
                // Reached when no ad is usable or one is already showing; loadAd then does nothing
                // if a fresh ad is cached.
                loadAd(showAppOpenAds,canRequestAds, appOpenSplash)
            }
        }
    }


    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the held activity is the one destroyed, so a screen that has already
        // taken its place stays held.
        if (this.activity === activity) this.activity = null
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Both resumed and started replace the held activity, so it follows the latest screen to come
     * to the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        this.activity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

}
