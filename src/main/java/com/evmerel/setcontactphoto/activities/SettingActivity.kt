/*
 * A settings screen that keeps an auto-sync switch in step with a stored preference and the app's
 * required permissions, and sends row taps to the license, privacy policy, rating, sharing and
 * ad-free purchase flows. onCreate calls init, which loads ads, sets which rows are visible from
 * stored flags, restores the switch and only then attaches the listeners. Turning the switch on
 * without permissions makes a request with code 300. onRequestPermissionsResult handles that
 * request and can fall back to a rationale dialog, which may open the system app-details screen
 * whose return activityResultLauncher handles. onComplete sets up ads again and hides the
 * ad-related rows when ads cannot be requested.
 */
package com.evmerel.setcontactphoto.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import binding.ActivitySettingsBinding
import interfaces.FeatureHost
import app.ui.AdConsentUtils
import app.ui.AppPaths
import app.ui.*
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import com.evmerel.setcontactphoto.R.drawable as DrawableIds
import com.evmerel.setcontactphoto.R.id as Id
import com.evmerel.setcontactphoto.R.string as R_string

/**
 * The activity registers itself as the click listener for every tappable row and the toolbar icon,
 * and onClick dispatches on the view id.
 */
class SettingActivity : BaseActivity<ActivitySettingsBinding>(ActivitySettingsBinding::inflate), FeatureHost,
    View.OnClickListener {

    override fun getFeatureHost(): FeatureHost = this

    /**
     * Runs on return from the system app-details screen, where the user may have granted
     * permissions, so it checks the permissions again instead of reading a result code.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            setResumeAdAllowed(false)
            val isGranted = hasPermissions(AppPaths.requiredPermissions())
            if (isGranted){
                // Checking the switch also fires its change listener, which sees the permissions
                // held and stores true as well.
                binding.swAutoSync.isChecked = true
                AppPref.instance.setValue("IS_AUTO_SYNC_START", true)
            } else {
                binding.swAutoSync.isChecked = false
            }

        }

    /**
     * The stored flag ends up true only when every required permission is held; turning the switch
     * on without them reverts it and starts a permission request instead.
     */
    private fun setupAutoSyncSwitch() {
        binding.swAutoSync.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (hasPermissions(AppPaths.requiredPermissions())) {
                    AppPref.instance.setValue("IS_AUTO_SYNC_START", true)
                } else {
                    // Unchecking here runs this listener again with false, so the flag is written
                    // false a second time before the request starts.
                    binding.swAutoSync.isChecked = false
                    AppPref.instance.setValue("IS_AUTO_SYNC_START", false )
                    requestPermissions(AppPaths.requiredPermissions(), 300)
                }
            } else {
                AppPref.instance.setValue("IS_AUTO_SYNC_START", false )
            }
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.imageView.setOnClickListener(this)
        binding.llLicense.setOnClickListener(this)
        binding.llPrivacyPolicy.setOnClickListener(this)
        binding.llRate.setOnClickListener(this)
        binding.llRemoveAds.setOnClickListener(this)
        binding.llRateApp.setOnClickListener(this)
        binding.llShareApp.setOnClickListener(this)
        binding.llAdFree.setOnClickListener(this)
    }

    private fun setupAdConsent() {
        AdConsentUtils.loadBanner(this, binding.layoutAd.container)
        AdConsentUtils.loadInterstitialAd(this)
    }

    /**
     * The toolbar back icon also comes here, so both exits show the interstitial after the normal
     * back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AdConsentUtils.showInterstitial(this)
    }
    private fun openLicenseDetail() {
        launchActivity(Intent(this, LicenseDetailActivity::class.java))
    }

    private fun openPrivacyPolicy() {
        startActivity(
            Intent(this, PrivacyPolicyActivity::class.java).apply {
                putExtra("url", "http://privacy.example:8081/consent/policy/app")
            }
        )
    }

    /**
     * Needs network; if ads are already removed, the row and its divider are hidden instead of
     * starting another purchase.
     */
    private fun onRemoveAdsClick() {
        if (isNetworkAvailable()) {
            if (!AppPref.instance.getValue("REMOVE_ADS_KEY", false)) {
                pendingRemoveAdsPurchase()
            } else {
                binding.llRemoveAds.visibility = View.GONE
                binding.viewRemoveAdsDivider.visibility = View.GONE
            }
        }
        else{
            showMessageDialog()
        }
    }

    private fun onBuyAdFreeClick() {
        if (isNetworkAvailable()){
            showDialogBuyAdFree { this.pendingPurchase() }
        }
        else{
            showMessageDialog()
        }
    }

    private fun onPrivacyPolicyClick() {
        if (isNetworkAvailable()){
            openPrivacyPolicy()
        }
        else{
            showMessageDialog()
        }
    }

    /**
     * Any open dialog is dismissed first. Allow either opens system settings or requests again
     * with the same code, which leads back to onRequestPermissionsResult. Skip leaves the switch
     * off.
     */
    private fun showPermissionRationale(requestCode: Int, title:String, message: String) {
        dismissDialog()
        showRationaleDialog(
            purposeMessage = title,
            requestMessage = message,
            allowListener = {
                if (!shouldShowRationale(AppPaths.requiredPermissions())) {
                    // Permissions were permanently denied, so open the app's system settings
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", packageName, null)
                    }
                    activityResultLauncher.launch(intent)
                } else {
                    requestPermissions(AppPaths.requiredPermissions(), requestCode)
                }
            },
            skipListener = { binding.swAutoSync.isChecked = false }
        )
    }

    private fun init() {
        setupAdConsent()
        binding.toolbar.imageView.visibility = View.VISIBLE
        binding.toolbar.titleView.text = getString(R_string.settings)
        binding.toolbar.imageView.setImageResource(DrawableIds.ic_back)
        // The remove-ads row, its divider and the ad-free row stay visible only when ads are not
        // removed and IS_FROM_PLAY_STORE is true. The EEA check below can then hide the remove-ads
        // row. For example, not removed, from the store and not EEA shows only the ad-free row.
        if (!AppPref.instance.getValue("REMOVE_ADS_KEY", false)){
            if (!AppPref.instance.getValue("IS_FROM_PLAY_STORE", false)){
                binding.llRemoveAds.visibility = View.GONE
                binding.viewRemoveAdsDivider.visibility = View.GONE
                binding.llAdFree.visibility = View.GONE
            }
        }
        else {
            binding.llRemoveAds.visibility = View.GONE
            binding.viewRemoveAdsDivider.visibility = View.GONE
            binding.llAdFree.visibility = View.GONE
        }
        if (!AppPref.instance.getValue("EEA_USER", false)) {
            binding.llRemoveAds.visibility = View.GONE
            binding.viewRemoveAdsDivider.visibility = View.GONE
        }
        AdConsentUtils.loadBanner(this, binding.layoutAd.container)


        // The saved state is restored before the change listener is attached, so restoring it
        // cannot start a permission request.
        if(AppPref.instance.getValue("IS_AUTO_SYNC_START", false)){
            binding.swAutoSync.isChecked =true
        }
        setupAutoSyncSwitch()
        setupClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            Id.toolbarImage -> onBackPressed()
            Id.llRate -> showRateDialog()
            Id.llLicense-> openLicenseDetail()
            Id.llShareApp -> {
                val message = getString(R_string.share_app_message)
                shareText(message)
            }
            Id.llPrivacyPolicy -> onPrivacyPolicyClick()
            Id.llRemoveAds-> onRemoveAdsClick()
            Id.llRateApp-> showRateAppDialog {
                openStoreListing()
            }
            Id.llAdFree -> onBuyAdFreeClick()
        }
    }

    /**
     * Ad setup runs again here. If ads cannot be requested, the banner and the remove-ads row are
     * hidden; otherwise the banner is loaded again. A stored pending-purchase flag shows the
     * discount dialog.
     */
    override fun onComplete() {
        setupAdConsent()
        when {
            !AdConsentUtils.canRequestAds() -> {
                binding.layoutAd.container.visibility = View.GONE
                binding.llRemoveAds.visibility = View.GONE
                binding.viewRemoveAdsDivider.visibility = View.GONE
            }
            else -> {
                AdConsentUtils.loadBanner(this, binding.layoutAd.container)
            }
        }
        if (AppPref.instance.getValue("REMOVE_ADS_KEY", false)) {
            binding.llAdFree.visibility = View.GONE
        }
        if (AppPref.instance.getValue("IS_PURCHASE_PENDING", false)){
            showDiscountDialog()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the auto-sync request code is handled. The outcome rests on hasPermissions over the
        // full required list, not only on grantResults.
        if (requestCode == 300) {
            // Captures the granted permissions
            val permissionsGranted = permissions.filterIndexed { index, _ ->
                grantResults[index] == PackageManager.PERMISSION_GRANTED
            }

            // Checks if all required permissions were granted
            if (hasPermissions(AppPaths.requiredPermissions())) {
                // Checking the switch fires the current listener, which stores true because the
                // permissions are now held. The listener is then attached again.
                binding.swAutoSync.isChecked = true
                setupAutoSyncSwitch()
            } else {
                val title = getString(R_string.permission_title)
                val message = getString(R_string.permission_message)
                // The rationale is shown whenever any required permission is still missing, and it
                // reuses the same request code.
                showPermissionRationale(requestCode, title, message)
            }
        }
    }
}
