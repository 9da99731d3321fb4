/*
 * Base for screens that pass in a binding factory. onCreate inflates through that factory, sets
 * the root as content, then starts ad-consent gathering when the device is online, the app is not
 * ad-free and consent is still needed. The companion's flags are shared by every screen, and
 * onResume reads them to decide whether to show the app-open ad after the app was stopped.
 * Purchase state lives in AppPref under REMOVE_ADS_KEY and IS_PURCHASE_PENDING, which isAdFree and
 * the purchase methods read and write.
 */
package com.evmerel.setcontactphoto.activities

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import app.ui.AdConsentUtils
import app.ui.AppOpenAdManager
import app.ui.AppPaths
import app.ui.isNetworkAvailable
import app.ui.writeDataFile
import billing.BillingStandIn
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.application.BaseApplication
import com.evmerel.setcontactphoto.datalayers.retrofit.ApiInterface
import com.evmerel.setcontactphoto.datalayers.serverad.OnAdLoaded
import com.google.gson.Gson
import interfaces.FeatureHost
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Every screen's base: inflates and sets the binding, tells the screen's FeatureHost when ad
 * consent and billing are ready, shows the app-open ad on return from the background, and holds
 * the ad-data and purchase members the screens share.
 */
abstract class BaseActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) :
    AppCompatActivity() {

    lateinit var binding: VB

    /**
     * Subclasses may override this; requestRuntimePermissions asks for this list under
     * permissionRequestCode.
     */
    open val requiredPermissions: Array<String> get() = AppPaths.getContactPermissions()

    open val permissionRequestCode: Int get() = 1001

    open fun getFeatureHost(): FeatureHost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        // If any condition fails, no consent is gathered and getFeatureHost()?.onComplete() is not
        // called from here.
        if (isNetworkAvailable() && !isAdFree() && !AdConsentUtils.canRequestAds()) {
            // Billing answers at once, so consent is the last thing to wait for.
            AdConsentUtils.gatherConsent(this) { getFeatureHost()?.onComplete() }
        }
    }

    override fun onResume() {
        super.onResume()
        // appStopped is set through setAppStopped. Clearing it first means one return from the
        // background shows at most one ad.
        if (appStopped) {
            appStopped = false
            if (resumeAdAllowed) {
                AppOpenAdManager.getInstance(BaseApplication.instance)
                    ?.showAd(!isAdFree(), AdConsentUtils.canRequestAds(), true)
            }
        }
        // Reset on every resume, so setResumeAdAllowed(false) skips only the next resume's ad.
        resumeAdAllowed = true
    }

    /**
     * Needs AppPref.initialize to have run; gives false until a purchase is recorded.
     */
    private fun isAdFree() = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)

    fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    fun showToast(message: String, isLong: Boolean, gravity: Int = Gravity.NO_GRAVITY) {
        val toast = Toast.makeText(this, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        // NO_GRAVITY, the default, keeps the toast's standard position; any other value places it
        // with zero offsets.
        if (gravity != Gravity.NO_GRAVITY) toast.setGravity(gravity, 0, 0)
        toast.show()
    }

    fun prepareWindow() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
    }

    fun setStatusBarLight(light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = light
    }

    /** Keeps the content clear of the system bars. */
    fun setupLayout() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root's own padding is replaced by the bar sizes. The insets are returned
            // unconsumed, so children still receive them.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }

    fun requestRuntimePermissions() {
        ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode)
    }

    /**
     * Asks the ad server for this app's ad data, stores it in the data file, records whether the
     * app is to show its demo screen, then tells the listener.
     */
    fun loadAd(onAdLoaded: OnAdLoaded) {
        // A stored AD_SERVER_URL overrides the string resource. Retrofit rejects a base URL that
        // does not end in a slash.
        val baseUrl = AppPref.getInstance().getValue("AD_SERVER_URL", getString(R.string.ad_server_url))
        // A new Retrofit client is built on each call, and its callbacks run on the main thread
        // through the main executor.
        Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ContextCompat.getMainExecutor(this))
            .build().create(ApiInterface::class.java)
            .getServerAdsUsingAppKey(packageName)
            .enqueue(object : Callback<AdDataResponse> {
                override fun onResponse(call: Call<AdDataResponse>, response: Response<AdDataResponse>) {
                    val body = response.body()
                    // A non-2xx status or an empty body counts as a failure, just as a network
                    // error does in onFailure.
                    if (response.isSuccessful && body != null) {
                        writeDataFile(Gson().toJson(body))
                        // Stored as true exactly when the reply carried changeStatus, and false
                        // otherwise.
                        AppPref.getInstance().setValue("isStatusChanged", body.changeStatus != null)
                        onAdLoaded.adLoad(true)
                    } else {
                        onAdLoaded.adLoad(false)
                    }
                }

                override fun onFailure(call: Call<AdDataResponse>, t: Throwable) {
                    onAdLoaded.adLoad(false)
                }
            })
    }

    /** Buys the ad-free product; a pending answer is kept so the discount dialog can remind. */
    fun startPurchase() {
        BillingStandIn.launchPurchase(BillingStandIn.REMOVE_ADS_PRODUCT) { purchased ->
            if (purchased) {
                AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
                AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
            }
        }
    }

    fun pendingPurchase() = startPurchase()

    fun pendingRemoveAdsPurchase() = startPurchase()

    /** Checks a recorded or pending purchase against the store. */
    fun handlePendingPurchase() {
        // REMOVE_ADS_KEY is overwritten with the store's answer either way, so a false answer
        // clears an earlier true. The pending flag is cleared only on a confirmed purchase.
        val purchased = BillingStandIn.isPurchased(BillingStandIn.REMOVE_ADS_PRODUCT)
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", purchased)
        if (purchased) AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
    }

    companion object {
        /**
         * Companion state is per process, not per screen, so a setting made by one screen applies
         * to whichever screen resumes next.
         */
        private var appStopped = false
        /**
         * Only stored and read back through the two accessors below.
         */
        private var externalActivityOpen = false
        private var resumeAdAllowed = true

        fun setAppStopped(stopped: Boolean) {
            appStopped = stopped
        }

        fun setExternalActivityOpen(open: Boolean) {
            externalActivityOpen = open
        }

        fun isExternalActivityOpen(): Boolean = externalActivityOpen

        /** Allows or skips the app-open ad on the next resume. */
        fun setResumeAdAllowed(allowed: Boolean) {
            resumeAdAllowed = allowed
        }
    }
}
