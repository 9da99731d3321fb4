/*
 * Exercises the app's screens, one behaviour per test: the splash permission flow, the main
 * buttons and new-contact badge, app-open ads after a return from background, ad data from the
 * server, the demo screen, settings, the licence and privacy pages, exit, and the reminder worker.
 * setUp gives each test a HostContactsProvider, a WorkManager running work inline on an in-memory
 * database, a MockWebServer that answers with adJson and whose URL is stored under AD_SERVER_URL,
 * and a validated network. tearDown stops the server and closes the work database. click performs
 * a click, runs the looper and returns the class of the next started activity, while dialog
 * reports whether the latest dialog is showing and then dismisses it.
 */
package com.evmerel.setcontactphoto.activities

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import androidx.startup.InitializationProvider
import androidx.work.*
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.ui.createRestartIntent
import app.ui.readDataFile
import app.ui.showNotification
import app.ui.writeDataFile
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.evmerel.setcontactphoto.R
import com.google.android.gms.ads.appopen.AppOpenAd
import com.evmerel.setcontactphoto.notification.workmanager.NotificationWorkStart
import com.module.activities.ExitActivity
import hostprovider.HostContactsProvider
import okhttp3.mockwebserver.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * A getter, so the application is looked up on every use rather than once per test instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The dispatcher reads this on every request, so a test can set it before the screen asks.
     */
    private var adJson = "{}"
    private val perms = arrayOf(READ_CONTACTS, WRITE_CONTACTS)
    /**
     * -1 is PackageManager.PERMISSION_DENIED, one value for each entry of perms.
     */
    private val denied = intArrayOf(-1, -1)
    private val pref get() = AppPref.getInstance()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        // A fresh WorkManager per test, on direct executors over an in-memory database.
        val config = Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // Unlike a queue of responses, the dispatcher answers any number of requests, whatever
        // their path.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(adJson)
        }
        server.start()
        pref.setValue("AD_SERVER_URL", server.url("/").toString())
        net(true)
    }

    @After
    fun tearDown() {
        server.shutdown()
        WorkManagerImpl.getInstance(app).workDatabase.close()
    }

    /**
     * Starts from empty capabilities. Only when on is VALIDATED added, so off leaves the active
     * network with no capabilities.
     */
    private fun net(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun grant() = shadowOf(app).grantPermissions(*perms)
    private inline fun <reified T : Activity> start(i: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, i).setup().get()
    /**
     * Advances the main looper's clock by s seconds; with 0 it only runs tasks that are already
     * due.
     */
    private fun idle(s: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun next(): String? = shadowOf(app).nextStartedActivity?.component?.className
    /**
     * Returns null when the click started nothing.
     */
    private fun View.click(): String? { performClick(); idle(); return next() }
    /**
     * Dismissing the dialog makes a second call without a new dialog return false, because the
     * latest dialog is then no longer showing.
     */
    private fun dialog(): Boolean = ShadowDialog.getLatestDialog().let { val s = it?.isShowing == true; it?.dismiss(); s }
    /**
     * Makes 100 rounds of idle, check and a 50 ms sleep, about 5 seconds, and returns the first
     * non-null value.
     */
    private fun <T> await(get: () -> T?): T {
        repeat(100) { idle(); get()?.let { return it }; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    @Test
    fun splashShowsVersionAndGoesToMainWithPermissions() {
        grant()
        val a = start<SplashActivity>()
        idle(5)
        assertEquals("Version 1.0.3", a.binding.tvVersion.text.toString())
        assertEquals(MainActivity::class.java.name, next())
    }

    @Test
    fun splashAsksOnceThenExplainsOnRefusal() {
        net(false)
        val a = start<SplashActivity>()
        idle(5)
        assertEquals(a.permissionRequestCode, shadowOf(a).lastRequestedPermission.requestCode)
        // Both permissions are refused through the activity's own request code, which must bring
        // up the rationale and start nothing.
        a.onRequestPermissionsResult(a.permissionRequestCode, perms, denied)
        assertTrue(dialog())
        assertNull(next())
    }

    /** Allow on the rationale, refused for good, opens the settings page; its return checks again. */
    private fun allowThenReturnFromSettings(a: Activity) {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_allow).performClick()
        val settings = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // RESULT_CANCELED with no data is what returning from the settings page gives, and the
        // idle lets the activity check the permissions again.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()
    }

    @Test
    fun splashGoesOnWhenAllowedOnTheSettingsPage() {
        net(false)
        val a = start<SplashActivity>()
        idle(5)
        a.onRequestPermissionsResult(a.permissionRequestCode, perms, denied)
        // The permissions are granted before the return from settings, so the recheck finds them
        // and continues to MainActivity.
        grant()
        allowThenReturnFromSettings(a)
        assertEquals(MainActivity::class.java.name, next())
    }

    @Test
    fun splashOfflineWithDemoFlagOpensDemo() {
        grant(); net(false)
        // With the network off and this flag set, the splash goes to DemoActivity instead of
        // MainActivity.
        pref.setValue("isStatusChanged", true)
        start<SplashActivity>()
        idle(5)
        assertEquals(DemoActivity::class.java.name, next())
    }

    @Test
    fun mainButtonsOpenTheirScreens() {
        grant()
        val a = start<MainActivity>()
        val b = a.binding
        assertEquals(ContactActivity::class.java.name, b.openContacts.click())
        assertEquals(ContactActivity::class.java.name, b.newContacts.click())
        assertEquals(BackupAndRestoreActivity::class.java.name, b.startBackup.click())
        assertEquals(SettingActivity::class.java.name, b.settingsBottom.click())
        // Each dialog() call dismisses the dialog it checks, so the next check sees only a dialog
        // opened after it.
        b.toolbar.iconView.click(); assertTrue(dialog())
        b.toolbar.actionText.click()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvBuy).click()
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false)) // the store answers unpaid
        // Offline, the same action shows a dialog instead of the purchase dialog.
        net(false); b.toolbar.actionText.click(); assertTrue(dialog())
        a.onBackPressed()
        assertEquals(ExitActivity::class.java.name, next())
    }

    @Test
    fun mainShowsDiscountDialogWhenPurchaseIsPending() {
        pref.setValue("IS_PURCHASE_PENDING", true)
        start<MainActivity>()
        assertTrue(dialog())
    }

    @Test
    fun returnFromBackgroundAsksForAppOpenAdUnlessAnExternalScreenWasOpen() {
        // The startup provider runs the app's initializers, which the app-open ad flow relies on
        // in this test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val c = Robolectric.buildActivity(SettingActivity::class.java).setup()
        idle() // ad consent gathered
        // Records the request count before the two round trips. With the external flag set a round
        // trip must not ask for an ad; without it, it must ask once.
        val asked = AppOpenAd.requests
        BaseActivity.setExternalActivityOpen(true)
        c.pause().stop(); idle(2); c.restart().resume(); idle()
        assertEquals(asked, AppOpenAd.requests)
        BaseActivity.setExternalActivityOpen(false)
        c.pause().stop(); idle(2); c.restart().resume(); idle()
        assertEquals(asked + 1, AppOpenAd.requests)
    }

    @Test
    fun mainCountsNewContactsAndSchedulesReminder() {
        grant()
        pref.setValue("IS_AUTO_SYNC_START", true)
        HostContactsProvider.addContact(app.contentResolver, "Old Friend", "555-0100")
        // The 5 ms sleeps keep the stored NEW_TIME_STAMP strictly between the contact added before
        // it and the two added after, and the badge must count 2.
        Thread.sleep(5)
        pref.setValue("NEW_TIME_STAMP", System.currentTimeMillis())
        Thread.sleep(5)
        HostContactsProvider.addContact(app.contentResolver, "Ann Lee", "555-0101")
        HostContactsProvider.addContact(app.contentResolver, "Bob Stone", "555-0102")
        val b = start<MainActivity>().binding
        assertEquals(View.VISIBLE, b.newContactLayout.visibility)
        assertEquals("2", b.tvNewContactCount.text.toString())
        // The badge opens the list in new-contacts mode: the two new contacts under their headers.
        b.newContacts.performClick()
        val list = Robolectric.buildActivity(ContactActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Four items means two letter headers plus the two new contacts.
        assertEquals(4, await { list.binding.recyclerView.adapter?.itemCount?.takeIf { it > 0 } })
        // single() needs exactly one reminder work item under the worker's class name.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart::class.java.name).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }

    @Test
    fun newContactsBadgeLeavesOutContactsTheListStored() {
        grant()
        pref.setValue("IS_AUTO_SYNC_START", true)
        val listed = listOf("Ann Lee", "Bob Stone").map { HostContactsProvider.addContact(app.contentResolver, it, "555-0101") }
        val list = start<ContactActivity>() // stores the listed ids as "1, 2"
        await { list.binding.recyclerView.adapter?.itemCount?.takeIf { it > 0 } }
        Thread.sleep(5)
        // Starring updates the two listed contacts after the list stored their ids. The badge must
        // still count only the contact added afterwards, which gives "1".
        for (id in listed) {
            app.contentResolver.update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                ContentValues().apply { put(ContactsContract.Contacts.STARRED, 1) }, null, null)
        }
        HostContactsProvider.addContact(app.contentResolver, "Cara Diaz", "555-0103")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("1", main.get().binding.tvNewContactCount.text.toString())
        main.pause().resume()
        // After the resume, the stored id list holds three comma-separated entries.
        assertEquals(3, pref.getValue(AppPref.CONTACTS_IDS, "").split(",").size)
    }

    @Test
    fun newContactsBadgeStillRefusedAfterSettingsExplainsAgain() {
        val a = start<MainActivity>()
        a.binding.newContacts.performClick()
        // The badge's request is answered as denied with request code 2912.
        a.onRequestPermissionsResult(2912, perms, denied)
        allowThenReturnFromSettings(a)
        // The permissions are still refused after the return from settings, so the rationale shows
        // again and nothing is started.
        assertTrue(dialog())
        assertNull(next())
    }

    @Test
    fun mainResumesWithoutAskingContactsOnceThePermissionIsWithdrawn() {
        pref.setValue("IS_AUTO_SYNC_START", true)
        // This provider replaces HostContactsProvider under the contacts authority, so every
        // contact query throws. The main screen must still open, with the badge hidden.
        Robolectric.setupContentProvider(WithdrawnContactsProvider::class.java, ContactsContract.AUTHORITY)
        assertEquals(View.GONE, start<MainActivity>().binding.newContactLayout.visibility)
    }

    @Test
    fun mainStopsReshufflingItsAnimationsOnceDestroyed() {
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        // Sixty seconds pass after destroy. A next task time of 0 means nothing is scheduled;
        // otherwise the next task must be more than five seconds away.
        idle(60)
        // Nothing is due within the five seconds of a reshuffle.
        val next = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis()
        assertTrue(next == 0L || next > SystemClock.uptimeMillis() + 5000)
    }

    @Test
    fun serverAdDataIsStoredAndOpensDemo() {
        adJson = """{"changeStatus":{"description":"Try our app","buttonText":"Install"}}"""
        start<MainActivity>()
        // takeRequest waits up to 5 seconds; a null result would fail at the !!. The path carries
        // the package name as appKey.
        assertEquals("/app/getAds?appKey=${app.packageName}", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals(DemoActivity::class.java.name, await { next() })
        assertTrue(pref.getValue("isStatusChanged", false))
        assertTrue(app.readDataFile().contains("Try our app"))
    }

    @Test
    fun demoShowsStoredOfferAndItsButtonsWork() {
        // buttonText is split at "##": "Free##Get it" gives "Free" for the subtitle and "Get it"
        // for the action text.
        app.writeDataFile("""{"changeStatus":{"description":"Try our app","buttonText":"Free##Get it","playStoreUrl":"https://example.com/app"}}""")
        val a = start<DemoActivity>()
        assertEquals("Try our app", a.binding.titleText.text.toString())
        assertEquals("Free", a.binding.subtitleText.text.toString())
        assertEquals("Get it", a.binding.timeText.text.toString())
        a.binding.timeText.performClick()
        assertEquals("https://example.com/app", shadowOf(app).nextStartedActivity.dataString)
        a.binding.actionText.performClick()
        val i = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, i.component!!.className)
        assertTrue(i.hasExtra("comeFromDemo"))
    }

    @Test
    fun settingsAutoSyncNeedsPermissions() {
        val a = start<SettingActivity>()
        val sw = a.binding.swAutoSync
        // Turning the switch on without permissions sends it back off, leaves the preference unset
        // and makes the activity ask with request code 300.
        sw.isChecked = true
        assertFalse(sw.isChecked || pref.getValue("IS_AUTO_SYNC_START", false))
        assertEquals(300, shadowOf(a).lastRequestedPermission.requestCode)
        a.onRequestPermissionsResult(300, perms, denied)
        assertTrue(dialog())
        // Once permissions are granted, turning the switch on sticks and stores the preference.
        grant(); sw.isChecked = true
        assertTrue(pref.getValue("IS_AUTO_SYNC_START", false))
    }

    @Test
    fun settingsRowsDoTheirJobs() {
        val b = start<SettingActivity>().binding
        assertEquals(LicenseDetailActivity::class.java.name, b.llLicense.click())
        b.llPrivacyPolicy.performClick()
        assertNotNull(shadowOf(app).nextStartedActivity.getStringExtra("url"))
        b.llShareApp.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        b.llRate.click(); assertTrue(dialog())
        b.llRateApp.click(); assertTrue(dialog())
        b.llAdFree.click(); assertTrue(dialog())
        b.llRemoveAds.click()
        // The store answers unpaid here as well, so the flag stays false.
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false))
        net(false); b.llPrivacyPolicy.click(); assertTrue(dialog())
    }

    @Test
    fun licenceAndPrivacyPagesLoad() {
        val lic = start<LicenseDetailActivity>().findViewById<WebView>(R.id.wvAll)
        // The licence page loads from the app's bundled license assets, and the privacy page loads
        // exactly the url extra it was given.
        assertTrue(shadowOf(lic).lastLoadedUrl.startsWith("file:///android_asset/license/"))
        val url = "https://example.com/privacy"
        val i = Intent(app, PrivacyPolicyActivity::class.java).putExtra("url", url)
        assertEquals(url, shadowOf(start<PrivacyPolicyActivity>(i).findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
    }

    @Test
    fun exitYesClosesNoReturns() {
        val yes = start<ExitActivity>()
        yes.findViewById<View>(R.id.btnYes).performClick()
        // Yes finishes with result code 5001, and No finishes with RESULT_CANCELED.
        assertEquals(5001, shadowOf(yes).resultCode)
        assertTrue(yes.isFinishing)
        val no = start<ExitActivity>()
        no.findViewById<View>(R.id.btnNo).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).resultCode)
        assertTrue(no.isFinishing)
    }

    @Test
    fun reminderWorkerPostsNotificationThatReopensSplash() {
        // The parameters are built by hand with inline executors. The progress and foreground
        // updaters throw if called, so any such update fails the test.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, Runnable::run, WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        assertEquals(ListenableWorker.Result.success(), NotificationWorkStart(app, params).doWork())
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.reminder_title), n.extras.getString(Notification.EXTRA_TITLE))
        // The notification's content intent must reopen SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // A later post whose intent differs only in its extras opens with those extras.
        app.showNotification(NotificationWorkStart.CHANNEL_ID, 2, "", "", app.createRestartIntent().putExtra("n", 2))
        val later = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2)
        assertEquals(2, shadowOf(later.contentIntent).savedIntent.getIntExtra("n", 0))
    }
}

/** The system's contacts provider once the contacts permission is withdrawn: it refuses queries. */
class WithdrawnContactsProvider : HostContactsProvider() {
    /**
     * Every query throws SecurityException, whatever the Uri. All other operations are inherited
     * from HostContactsProvider.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        throw SecurityException("contacts permission withdrawn")
}
