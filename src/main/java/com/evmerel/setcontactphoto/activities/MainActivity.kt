/*
 * Drives the home screen: it wires the buttons, schedules a delayed notification job, fills the ad
 * slot with a native ad or a banner depending on leftover height, and shuffles Lottie animations
 * on a timer. Contact access runs through one loop. openContacts either launches ContactActivity
 * or requests permission. Then onRequestPermissionsResult and the rationale dialog lead to the
 * settings page or a repeat request, and the settings launchers call back into openContacts or
 * openNewInsertedContacts. On each resume syncNewContacts compares the contacts provider with IDs
 * and a timestamp kept in AppPref. AppPref flags such as REMOVE_ADS_KEY decide which toolbar
 * action and button placements show.
 */
package com.evmerel.setcontactphoto.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.common.module.storage.AppPref
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.databinding.ActivityMainBinding
import com.evmerel.setcontactphoto.datalayers.serverad.OnAdLoaded
import com.evmerel.setcontactphoto.notification.workmanager.NotificationWorkStart
import com.module.activities.ExitActivity
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import interfaces.FeatureHost
import app.ui.AdConsentUtils
import app.ui.AppPaths
import app.ui.*
import utils.ErrorStateBinding
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate),
    FeatureHost, OnAdLoaded, View.OnClickListener {
    /**
     * Set from the mere presence of the comeFromDemo extra, whatever its value; when true, adLoad
     * never redirects to DemoActivity.
     */
    private var comeFromDemo = false
    /**
     * Request code for the path that opens newly inserted contacts; the plain contact list uses
     * 100, and onRequestPermissionsResult tells the two apart by this value.
     */
    private val contactRequestCode = 2912
    /**
     * Refilled with the same twelve raw animation IDs on every round, so indexes 0 to 3 used by
     * shuffleAnimations always exist.
     */
    private val animationIds = ArrayList<Int>()
    /**
     * Main-looper handler, so the delayed shuffle touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    /**
     * All launchers are registered as field initializers, which runs during construction, before
     * the activity starts, as registerForActivityResult requires.
     */
    private val exitLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onExitResult(it) }

    /**
     * The result of ContactActivity opened for new contacts stamps NEW_TIME_STAMP, which moves the
     * window that syncNewContacts looks at.
     */
    private val newContactLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onTimestampResult(it) }

    override fun getFeatureHost(): FeatureHost = this

    /**
     * Used when the settings page was opened from the plain contact-list path; the result data is
     * ignored and openContacts(false) rechecks the permission.
     */
    private val appSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onContactPermissionResult(it) }

    /**
     * Only an ExitActivity result equal to AppPaths.getExitResultCode() changes anything; other
     * result codes are ignored.
     */
    private fun onExitResult(result: ActivityResult) {
        if (result.resultCode == AppPaths.getExitResultCode()) {
            setResumeAdAllowed(false)
        }
    }

    /**
     * Used when the settings page was opened from the new-inserted-contacts path.
     */
    private val contactSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onContactInsertResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // The order matters for visibility: setUpToolbar shows actionText here, and onResume,
        // which runs after onCreate, may hide it again.
        comeFromDemo = intent.hasExtra("comeFromDemo")
        setClickListeners()
        setUpToolbar()
        scheduleNotificationWork()
        refreshAds()
        checkPurchasePending()
        startAnimationLoop()
        updateAdVisibility()
        requestNotificationPermission()
    }

    private fun setupBannerLayout() {
        binding.contentLayout.apply {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so each call measures once; onResume and
                    // onComplete each add a fresh one.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // For example, a 1800px content layout with a 150px toolbar, 1000px main
                    // content and a 50px margin leaves 600px; if that exceeds ad_min_space a
                    // native ad is loaded, otherwise a smaller banner.
                    val remainingHeight = height - (binding.toolbar.toolbar.height +
                            binding.mainContent.height + resources.getDimensionPixelSize(R.dimen.content_margin))
                    if (remainingHeight > resources.getDimensionPixelSize(R.dimen.ad_min_space)) {
                        AdConsentUtils.loadNativeAd(this@MainActivity, binding.adLayout.container)
                    } else {
                        AdConsentUtils.loadBanner(this@MainActivity, binding.adLayout.container)
                    }
                }
            })
        }
    }

    /**
     * The activity result is not inspected; any return from the new-contacts view records the
     * current time.
     */
    private fun onTimestampResult(it: ActivityResult) {
        setResumeAdAllowed(false)
        AppPref.getInstance().setValue("NEW_TIME_STAMP", System.currentTimeMillis())
    }

    private fun setClickListeners() {
        binding.toolbar.iconView.setOnClickListener(this)
        binding.toolbar.actionText.setOnClickListener(this)
        binding.openContacts.setOnClickListener(this)
        binding.startBackup1.setOnClickListener(this)
        binding.startBackup.setOnClickListener(this)
        binding.settingsBottom.setOnClickListener(this)
        binding.settings.setOnClickListener(this)
        binding.newContacts.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch. Each pair of backup and settings IDs leads to the same
        // screen, because updateAdVisibility shows only one of each pair at a time.
        when (v?.id) {
            R.id.toolbarAction -> onRemoveAdsClick()

            R.id.toolbarIcon -> showRateAppDialog()

            R.id.openContacts -> openContacts(false)

            R.id.startBackup, R.id.startBackup1 -> launchActivity(Intent(this, BackupAndRestoreActivity::class.java))

            R.id.settings, R.id.settingsBottom -> openSettings()

            R.id.newContacts -> openContacts(true)
        }
    }

    override fun onDestroy() {
        // Passing null drops every pending callback on this handler, which stops the
        // self-reposting shuffle before the binding's views go away.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs before the ad checks and on every resume, so the new-contact badge reflects changes
        // made while the app was in the background.
        syncNewContacts()

        if (AdConsentUtils.canRequestAds()) {
            setupBannerLayout()
        } else {
            binding.adLayout.container.visibility = View.GONE
        }

        if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            binding.toolbar.actionText.visibility = View.GONE
        }

        // From PlayStore
        if (!AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) {
            binding.toolbar.actionText.visibility = View.GONE
        }
    }


    private fun openContacts(isViewClickNewInsertedContact: Boolean) {
        // Either way the new-contact badge is hidden once the contact screen opens; without
        // permission the request code picks which flow resumes in onRequestPermissionsResult.
        if (hasPermissions(AppPaths.getContactPermissions())) {
            if (isViewClickNewInsertedContact) {
                Intent(this, ContactActivity::class.java).apply {
                    putExtra("isViewClickNewInsertedContact", true)
                    // Launched through newContactLauncher rather than launchActivity, so the
                    // return triggers onTimestampResult.
                    newContactLauncher.launch(this)
                }
            } else {
                launchActivity(Intent(this, ContactActivity::class.java))
            }
            binding.newContactLayout.visibility = View.GONE
        } else {
            requestPermissions(
                AppPaths.getContactPermissions(),
                if (isViewClickNewInsertedContact) contactRequestCode else 100
            )
        }
    }

    private fun onRemoveAdsClick() {
        if (isNetworkAvailable()) {
            showDialogBuyAdFree { onBuyAdFreeClick(it) }
        } else {
            showMessageDialog()
        }
    }

    /**
     * The clicked view is not used; any confirm click starts the purchase.
     */
    private fun onBuyAdFreeClick(view: View) {
        startPurchase()
    }

    private fun showRateAppDialog() = showRateAppDialog { onRateAppClick(it) }

    private fun onRateAppClick(it: View) {
        openStoreListing()
    }

    private fun openSettings() {
        launchActivity(Intent(this, SettingActivity::class.java))
    }

    /**
     * Redirects to DemoActivity and closes this screen only when it was not itself opened from the
     * demo and the isStatusChanged flag is set, which keeps the two screens from bouncing back and
     * forth.
     */
    override fun adLoad(isOpenFromSplash: Boolean) {
        if (!comeFromDemo) {
            if (AppPref.getInstance().getValue("isStatusChanged", false)) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Repeats onResume's ad-slot handling, additionally reruns updateAdVisibility, and checks
     * again for a pending purchase.
     */
    override fun onComplete() {
        if (AdConsentUtils.canRequestAds()) {
            setupBannerLayout()
            updateAdVisibility()
        } else {
            binding.adLayout.container.visibility = View.GONE
        }

        if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            binding.toolbar.actionText.visibility = View.GONE
        }

        checkPurchasePending()
    }

    private fun refreshAds() {
        showAds()
    }

    private fun showAds() = loadAd(this)

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request. Request code 1234 has no branch in onRequestPermissionsResult, so its result
        // needs no handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(
                    notificationPermissions
                )
            ) {
                requestPermissions(
                    notificationPermissions,
                    1234
                )
            }
        }
    }

    private fun onContactPermissionResult(it: ActivityResult) {
        setResumeAdAllowed(false)
        openContacts(false)
    }

    private fun onContactInsertResult(it: ActivityResult) {
        setResumeAdAllowed(false)
        openNewInsertedContacts()
    }

    /**
     * Back does not finish this screen directly. ExitActivity is shown, and its result is handled
     * in onExitResult.
     */
    override fun onBackPressed() {
        exitLauncher.launch(
            Intent(
                this,
                ExitActivity::class.java
            )
        )
    }

    private fun updateAdVisibility() {

        // With ads removed the first placement is chosen at once; otherwise the choice waits for
        // layout, because heights are zero before the first layout pass.
        val isAdsRemoved = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        if (!isAdsRemoved) {
            binding.mainContent.apply {
                val adView = this
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        adView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // For example, a 2000px root with 1400px main content and a 150px toolbar
                        // leaves 450px; above ad_min_space, the startBackup and settings buttons
                        // show, otherwise the startBackup1 and settingsBottom variants do.
                        val totalHeight = binding.root.height
                        val occupiedHeight = binding.mainContent.height + binding.toolbar.toolbar.height
                        val remainingHeight = totalHeight - occupiedHeight

                        if (remainingHeight > resources.getDimensionPixelSize(R.dimen.ad_min_space)) {
                            binding.startBackup.visibility = View.VISIBLE
                            binding.settings.visibility = View.VISIBLE
                            binding.startBackup1.visibility = View.GONE
                            binding.settingsBottom.visibility = View.GONE
                        }else {
                            binding.startBackup.visibility = View.GONE
                            binding.settings.visibility = View.GONE
                            binding.startBackup1.visibility = View.VISIBLE
                            binding.settingsBottom.visibility = View.VISIBLE
                        }
                    }
                })
            }
        } else {
            binding.startBackup.visibility = View.VISIBLE
            binding.settings.visibility = View.VISIBLE
            binding.startBackup1.visibility = View.GONE
            binding.settingsBottom.visibility = View.GONE
        }
    }

    private fun startAnimationLoop() {
        // Clearing first keeps the list at twelve entries; without it each five-second round would
        // append another twelve.
        animationIds.clear()
        animationIds.apply {
            add(R.raw.anim_1)
            add(R.raw.anim_2)
            add(R.raw.anim_3)
            add(R.raw.anim_4)
            add(R.raw.anim_5)
            add(R.raw.anim_6)
            add(R.raw.anim_7)
            add(R.raw.anim_8)
            add(R.raw.anim_9)
            add(R.raw.anim_10)
            add(R.raw.anim_11)
            add(R.raw.anim_12)
        }

        // startAnimationLoop posts this runnable, and shuffleAnimations calls startAnimationLoop
        // again. The result is a reshuffle every five seconds, each round refilling the list
        // first, until onDestroy removes it.
        val animationRunnable = Runnable {
            shuffleAnimations()
        }
        handler.postDelayed(animationRunnable, 5000) // Reshuffle the animations after five seconds
    }

    private fun shuffleAnimations() {
        // Only lottie3 to lottie6 receive new animations, from the first four shuffled IDs; the
        // other four views replay whatever they already hold.
        animationIds.shuffle() // Shuffle the list of animation IDs
        binding.lottie3.apply {
            setAnimation(animationIds[0])
        }
        binding.lottie4.apply {
            setAnimation(animationIds[1])  // Set shuffled animation
        }
        binding.lottie5.apply {
            setAnimation(animationIds[2])  // Set shuffled animation
        }
        binding.lottie6.apply {
            setAnimation(animationIds[3])  // Set shuffled animation
        }

        binding.lottie3.playAnimation()
        binding.lottie4.playAnimation()
        binding.lottie5.playAnimation()
        binding.lottie6.playAnimation()

        binding.lottie1.playAnimation()
        binding.lottie2.playAnimation()
        binding.lottie7.playAnimation()
        binding.lottie8.playAnimation()

        // Reposting from here rather than repeating the runnable means each round rebuilds the
        // list before the next shuffle.
        startAnimationLoop()
    }

    private fun syncNewContacts() {

        // Hidden up front, so the badge shows only when this pass finds new IDs.
        binding.newContactLayout.visibility = View.GONE

        // Nothing is tracked until auto sync has been started, nor while the contacts permission
        // is withdrawn, since the queries below need it.
        val syncStarted = AppPref.getInstance().getValue("IS_AUTO_SYNC_START", false)
        if (!syncStarted || !hasPermissions(AppPaths.getContactPermissions())) {
            return
        }

        // Fallback used when no sync timestamp has been stored yet
        val lastUpdated = System.currentTimeMillis()
        // CONTACTS_IDS holds a List's toString form, for example "[4, 9]". The brackets are
        // stripped before splitting on commas, and the space after each comma is trimmed.
        val storedContactIds = AppPref.getInstance().getValue(AppPref.CONTACTS_IDS, "")
        // With "[4, 9]" this gives the strings "4" and "9", matching the string IDs compared
        // below.
        val contactArrayList =
            storedContactIds.removeSurrounding("[", "]").split(",").map { it.trim() }.toMutableList()

        // Contacts deleted at or after NEW_TIME_STAMP are dropped from the known list; with no
        // stamp stored, the fallback of now limits this to deletions from this moment on.
        val deletedCursor = contentResolver.query(
            ContactsContract.DeletedContacts.CONTENT_URI,
            null,
            "contact_deleted_timestamp >= ?",
            arrayOf(
                AppPref.getInstance().getValue("NEW_TIME_STAMP", lastUpdated).toString()
            ),
            null
        )
        deletedCursor?.use { cursor ->
            while (cursor.moveToNext()) {
                val contactId =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.DeletedContacts.CONTACT_ID))
                contactId?.let {
                    contactArrayList.remove(it)
                }
            }
        }

        val newContactIds = ArrayList<String>()

        // Contacts updated strictly after the stamp are candidates; _ID is read as an int and
        // turned back into a string to match the stored form.
        val newContactCursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP
            ),
            "contact_last_updated_timestamp > ?",
            arrayOf(AppPref.getInstance().getValue("NEW_TIME_STAMP", lastUpdated).toString()),
            null

        )

        newContactCursor?.use { cursor ->
            while (cursor.moveToNext()) {
                val contactId = cursor.getInt(cursor.getColumnIndexOrThrow(
                    ContactsContract.Contacts._ID
                )).toString()

                // An ID already known, whether merely edited or counted in an earlier pass, is not
                // counted again, so the badge counts only IDs new to the stored list.
                if (!contactArrayList.contains(contactId)) {
                    contactArrayList.add(contactId)
                    newContactIds.add(contactId)
                }
            }
        }

        // Both keys are written only when at least one new ID was found, so a pass that only
        // removes deleted IDs leaves the stored list unchanged.
        if (newContactIds.isNotEmpty()) {
            AppPref.getInstance().setValue(AppPref.CONTACTS_IDS, contactArrayList.toString())
            // Stored comma-joined without brackets, unlike CONTACTS_IDS, which keeps the list's
            // toString form.
            AppPref.getInstance().setValue("NEW_INSERT_CONTACT_IDS", newContactIds.joinToString(","))
            binding.newContactLayout.visibility = View.VISIBLE
            binding.tvNewContactCount.text = newContactIds.size.toString()
        }
    }

    private fun checkPurchasePending() {

        val isPurchasePending = AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)
        if (isPurchasePending) {
            showDiscountDialog()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            100 -> {
                // Pairs each grant result with its permission name; any refusal shows the
                // rationale. An empty result array, which can occur when the request is
                // interrupted, matches neither branch and does nothing.
                val grantedPermissions = grantResults
                    .indices
                    .filter { grantResults[it] == PackageManager.PERMISSION_GRANTED }
                    .map { permissions[it] }
                if (grantedPermissions.size != grantResults.size) {
                    showPermissionRationale(requestCode)
                } else if (grantResults.isNotEmpty()) {
                    openContacts(false)
                }
            }

            // The grant results are not inspected here; openNewInsertedContacts rechecks the
            // permission itself.
            contactRequestCode -> openNewInsertedContacts()
        }
    }

    /** Reached from the permission result and the return from the settings page alike. */
    private fun openNewInsertedContacts() {
        // This path uses launchActivity, not newContactLauncher, so returning from it does not
        // update NEW_TIME_STAMP.
        if (hasPermissions(AppPaths.getContactPermissions())) {
            binding.newContactLayout.visibility = View.GONE
            Intent(this, ContactActivity::class.java).apply {
                putExtra("isViewClickNewInsertedContact", true)
                launchActivity(this)
            }
        } else {
            showPermissionRationale(contactRequestCode)
        }
    }

    /**
     * Any open dialog is dismissed first, so a repeated refusal does not stack rationale dialogs;
     * the request code is carried into the settings step to pick the return path.
     */
    private fun showPermissionRationale(requestCode: Int) {
        dismissDialog()
        showPermissionDialog(
            { openPermissionSettings(requestCode, it) },
            { onRationaleCancel(it) }, false)
    }

    private fun openPermissionSettings(requestCode: Int, it: View) {
        // When shouldShowRationale is false, the user is sent to this package's app details
        // settings page; otherwise the permission is requested again with the same code, so the
        // result takes the same branch as before.
        if (!shouldShowRationale(AppPaths.getContactPermissions())) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            // The launcher decides what runs on return from settings. contactSettingsLauncher
            // opens the new-inserted view and appSettingsLauncher reopens the contact list. Both
            // recheck the permission: the first shows the rationale again on a refusal, the second
            // goes through openContacts, which requests it again.
            if (requestCode == contactRequestCode) {
                contactSettingsLauncher.launch(intent)
            } else {
                appSettingsLauncher.launch(intent)
            }
        } else {
            requestPermissions(
                AppPaths.getContactPermissions(),
                requestCode
            )
        }
    }

    /**
     * Cancelling the rationale leaves the screen as it is; no retry is scheduled.
     */
    private fun onRationaleCancel(it: View) {
    }

    /**
     * actionText is made visible unconditionally here; onResume hides it later according to the
     * AppPref flags.
     */
    private fun setUpToolbar() {
        binding.toolbar.actionText.visibility = View.VISIBLE
        binding.toolbar.titleView.text = getString(R.string.app_name)
        binding.toolbar.iconView.visibility = View.VISIBLE
    }

    private fun scheduleNotificationWork() {
        // The delay is read in minutes. enqueue does not deduplicate, so each onCreate, including
        // one after the activity is recreated, adds another one-time request.
        val notificationTime = ErrorStateBinding.getNotificationDelay()
        val workRequest = OneTimeWorkRequest.Builder(NotificationWorkStart::class.java)
            .setInitialDelay(
                notificationTime,
                TimeUnit.MINUTES
            )
            .build()
        WorkManager.getInstance(applicationContext).enqueue(workRequest)
    }

}
