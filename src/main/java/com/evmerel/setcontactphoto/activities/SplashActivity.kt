/*
 * Runs the launch screen, which waits for an interstitial ad or a countdown, checks runtime
 * permissions and then opens the next screen. onCreate stores the store-install flag and calls
 * init, either directly or later through onComplete. init loads the ad, sets the delay and starts
 * the timer. A loaded ad, a failed load (after 3 s) or the timer's finish then calls
 * checkPermissions, which requests permissions or calls navigateOnward. The flags started and
 * permissionRequested keep navigation and the request to one per pass, and exitAllowed decides
 * whether leaving this screen kills the process.
 */
package com.evmerel.setcontactphoto.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import app.binding.ActivitySplashBinding
import interfaces.FeatureHost
import app.ui.AdConsentUtils
import app.ui.*
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.evmerel.setcontactphoto.R.string as R_string

class SplashActivity : BaseActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate), FeatureHost {


    /**
     * Cancelled as soon as the ad load settles, so the timer doesn't run checkPermissions a second
     * time.
     */
    private var countDownTimer: CountDownTimer? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set by the first navigateOnward call, so any later timer, ad or skip trigger returns at
     * once.
     */
    private var started = false
    /**
     * Set by configureAdDelay before init builds the timer; the timer reads it only when it is
     * constructed.
     */
    private var delayMillis = 0

    /**
     * Until this is true, stopping or backing out of the screen ends the whole process.
     */
    private var exitAllowed = false
    private var permissionRequested = false

    /**
     * FeatureHost callback that starts the same flow as onCreate's direct path.
     */
    override fun onComplete() {

        init()
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }


    /**
     * The runtime request is issued at most once a pass; after that only the permission result,
     * the rationale dialog or the return from the settings page moves the splash on.
     */
    private fun checkPermissions() {
        if (permissionRequested) {
            return
        }
        // An empty requiredPermissions list means there is nothing to ask, so the flow moves on
        // directly.
        if (requiredPermissions.isNotEmpty()) {
            if (hasPermissions(requiredPermissions)) {
                navigateOnward()
            } else {
                // The flag is set before the request, so timer or ad callbacks that arrive while
                // the system dialog is open return early.
                permissionRequested = true
                dismissDialog()
                requestRuntimePermissions()

            }
        } else {
            navigateOnward()
        }

    }

    /**
     * Sends the task back, finishes, then kills its own process, so the app ends and not just this
     * screen.
     */
    private fun exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0);
    }

    /** The settings page opened from the rationale dialog starts a new pass on its return. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == permissionRequestCode) {
            // The flag is cleared so the check runs again: it navigates if the permissions were
            // granted in settings and otherwise requests them again.
            permissionRequested = false
            checkPermissions()
        }
    }

    override fun onRequestPermissionsResult(

        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            // Counts the granted entries. For example, two requested and one granted gives 1
            // against 2, so the rationale dialog is shown.
            val temp = ArrayList<String>()
            for (item in grantResults.indices) {
                //finding granted permissions
                if (grantResults[item] == PackageManager.PERMISSION_GRANTED) temp.add(permissions[item])

            }
            //checking equality of arrays to see either all permissions are granted  or not
            if (temp.size == grantResults.size) {
                // An empty result has equal sizes (0 and 0) but doesn't navigate, so the splash
                // stays on this screen.
                if (grantResults.isNotEmpty()) {
                    navigateOnward()
                }

            } else {
                val rationaleText = getString(R_string.permission_rationale)
                showPermissionDialog(requestCode, rationaleText, "")
            }

        }
    }

    override fun onStop() {

        // Leaving before navigation has set exitAllowed terminates the app.
        if (!exitAllowed) {
            exitApp()
        }
        super.onStop()
    }

    private fun loadInterstitialAd() {
        // Without consent no ad is loaded, and only the countdown moves the flow on.
        if (AdConsentUtils.canRequestAds()) {
            val request = AdRequest.Builder().build()
            InterstitialAd.load(this, "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID",
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        // The ad is kept for navigateOnward to show, and the flow proceeds now
                        // instead of waiting out the timer.
                        cancelCountdown()
                        checkPermissions()
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        interstitialAd = null
                        cancelCountdown()
                        // After a failure the flow waits a fixed 3000 ms, whatever delayMillis is.
                        Handler(Looper.getMainLooper()).postDelayed({
                            cancelCountdown()
                            checkPermissions()
                        }, 3000)
                    }
                })
        }
    }

    private fun navigateOnward() {
        if (started) {
            return
        }
        started = true
        val isOnline = isNetworkAvailable()

        // Offline with the stored "isStatusChanged" flag set, the demo screen opens; otherwise the
        // main screen does.
        if (!isOnline && AppPref.instance.getValue("isStatusChanged", false)) {
            startActivity(Intent(this, DemoActivity::class.java))
            finish()
        } else {
            launchActivity(Intent(this, MainActivity::class.java))
        }


        val isFromPlayStore = AppPref.instance.getValue("IS_FROM_PLAY_STORE", false)

        // The ad is shown only for store installs, and only if one loaded; a null ad is skipped.
        if (isFromPlayStore) {
            interstitialAd?.show(this)
        }
        // Set before finish so the onStop that follows doesn't kill the process.
        exitAllowed = true
        finish()
    }

    private fun configureAdDelay() {
        val isPurchased = AppPref.instance.getValue("REMOVE_ADS_KEY", false)
        // Delay is 15000 ms only for an online, unpurchased store install. For example, a store
        // install that is offline gets 3000 ms.
        delayMillis = if (isPurchased) {
            3000
        } else {
            15000
        }
        if (!isNetworkAvailable()) {
            delayMillis = 3000
        }
        val isFromPlayStore = AppPref.instance.getValue("IS_FROM_PLAY_STORE", false)
        if (!isFromPlayStore) {
            delayMillis = 3000
        }
    }

    private fun setVersionText() {
        binding.tvVersion.text = "${getString(R_string.version_label)}1.0.3"
    }

    private fun showPermissionDialog(requestCode: Int, text: String, title: String) {
        dismissDialog()
        showRationaleDialog(
            requestMessage = text,
            purposeMessage = title,
            allowListener = {
                if (!shouldShowRationale(requiredPermissions)) {
                    openAppSettings(requestCode)
                    exitAllowed = true
                } else
                    requestPermissions(requiredPermissions, requestCode)
            },
            skipListener = {

                navigateOnward()

            }
        )
    }


    private fun init() {
        setStatusBarLight(false)
        setupLayout()
        setResumeAdAllowed(false)
        setVersionText()
        loadInterstitialAd()
        configureAdDelay()
        // The 1000 ms ticks do nothing; only onFinish advances the flow.
        countDownTimer = object : CountDownTimer(delayMillis.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit
            override fun onFinish() {
                checkPermissions()
            }
        }.start()
    }

    override fun getFeatureHost(): FeatureHost = this

    override fun onBackPressed() {

        // Backing out before navigation exits the app.
        if (!exitAllowed) {
            exitApp()
        }
        super.onBackPressed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A pending purchase is handled when ads are already removed or when a purchase is flagged
        // as pending.
        val removeAds = AppPref.instance.getValue("REMOVE_ADS_KEY", false)
        if (removeAds) {
            handlePendingPurchase()
        } else {
            val pending = AppPref.instance.getValue("IS_PURCHASE_PENDING", false)
            if (pending) handlePendingPurchase()
        }

        // Stored here for configureAdDelay and navigateOnward to read.
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", isInstalledFromStore())
        // Offline, init always runs. Online, it runs here only with ad consent or removed ads;
        // otherwise nothing starts in onCreate.
        if (!isNetworkAvailable()) {
            init()
        } else {
            if (AdConsentUtils.canRequestAds() || AppPref.instance.getValue("REMOVE_ADS_KEY", false)) {
                init()
            }
        }

    }

}
