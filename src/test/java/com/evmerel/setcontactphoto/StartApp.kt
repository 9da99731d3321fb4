/*
 * Drives the app's launch under Robolectric from start to finish and saves a picture of the screen
 * it ends on. Before launch it registers the startup provider and HostContactsProvider, seeds
 * three contacts, points the AD_SERVER_URL preference at a local MockWebServer and grants both
 * contacts permissions, so all of these are in place when the first screen reads them. Each round
 * of the loop advances the main looper's clock and builds the app activity that was started last,
 * so the activity held at the end is the one that gets drawn.
 */
package com.evmerel.setcontactphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.ContactsContract
import androidx.startup.InitializationProvider
import com.common.module.storage.AppPref
import hostprovider.HostContactsProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start on its host here (README): Robolectric starts the startup provider and the
 * stand-in contacts provider with a few contacts, launches the manifest's launcher activity, lets
 * its timers run (the ad-data server is a MockWebServer on this machine), follows the screens it
 * opens and leaves a screenshot of the last one in target/start-screen.png. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The authority is built from the package name, matching the provider that androidx
        // startup registers, so the initializers listed in the manifest run as they would on a
        // device.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        listOf("Ann Lee" to "555-0101", "Bob Stone" to "555-0102", "Cara Diaz" to "555-0103")
            .forEach { (name, number) -> HostContactsProvider.addContact(app.contentResolver, name, number) }
        // The ad-data server runs on this machine and answers with no demo screen.
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("{}")); start() }
        AppPref.getInstance().setValue("AD_SERVER_URL", server.url("/").toString())
        // The user allows the contacts permission when the app asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = launch(launcher)
        // Five rounds of 20 simulated seconds give the app's timers up to 100 seconds of clock
        // time. Each round takes at most one started activity, so a chain of more than five
        // screens would stop short of the last one.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
            // Screens of the app are followed; system screens (a permission prompt) are not.
            shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.let { activity = launch(it) }
        }
        // One more second of idling lets work posted by the last activity's setup run before its
        // view is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a width or height of zero, and coerceAtLeast(1) prevents
        // that when the decor view has not been laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start-screen.png")
        // The quality argument is ignored for PNG because the format is lossless.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Reached ${activity.javaClass.simpleName}; screenshot: ${out.absolutePath}")
        server.shutdown()
    }

    /**
     * The intent must name an explicit component, or the !! throws. Its class name is loaded by
     * reflection, cast without a check to an Activity class, and taken through setup, which
     * creates, starts, resumes and shows the activity.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
