/*
 * Robolectric tests of GalleryActivity, which is started with an intent of raw contact ids to find
 * pictures for. Tests build the activity with gallery or open, tap grid positions with tap, and
 * read what the title tap starts with done. idle after each step lets background copies and
 * main-looper posts finish before the asserts. setUp's startHost must run first so that contacts
 * can be created.
 */
package com.evmerel.setcontactphoto.gallery.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardDoubleImageBinding
import app.media.MediaModel
import app.ui.AppPaths
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.activities.*
import com.evmerel.setcontactphoto.testhost.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File
import java.io.PipedInputStream
import java.io.PipedOutputStream

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    @Before
    fun setUp() = startHost()

    // The gallery for n new contacts, by raw id as the contact list passes them.
    private fun gallery(n: Int) = Robolectric.buildActivity(GalleryActivity::class.java,
        Intent().putExtra("selectContactIds", (1..n).joinToString("") { "${contact("P$it").rawId}," })).setup()

    private fun open(n: Int): GalleryActivity = gallery(n).get().also { idle() }

    private fun GalleryActivity.grid() = findViewById<RecyclerView>(R.id.recyclerView)

    private fun GalleryActivity.tap(i: Int) = grid().findViewHolderForAdapterPosition(i)!!.itemView.performClick().also { idle() }

    /**
     * The title acts as the done button; this returns the intent the activity started next, or
     * null when it started none.
     */
    private fun GalleryActivity.done() = binding.titleText.performClick().let { shadowOf(this).nextStartedActivity }

    @Test
    fun savedTabCopiesPicksNewestFirstAfterAddTile() {
        png(File(AppPaths.imageFolderPath(), "old.png"), 40).setLastModified(1_000_000L)
        val a = open(2)
        // Position 0 is the add tile; it starts an activity for a result, which is answered below
        // with a content URI.
        a.tap(0)
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.provider", png(File(app.cacheDir, "new.png"), 40))
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        // old.png is dated earlier, so after the copy position 1 holds new.png and position 2
        // holds old.png, and the result lists them newest first.
        a.tap(1)
        a.tap(2)
        val pairs = a.done().getSerializableExtra("contactIdAndMediaModel") as List<Pair<*, MediaModel>>
        assertEquals(listOf("new.png", "old.png"), pairs.map { File(it.second.path).name })
    }

    @Test
    fun leavingWhileAPickIsStillCopiedRaisesNoError() {
        val errors = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions from threads without their own handler, such as the copy's, are
        // collected here so they can fail the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        png(File(AppPaths.imageFolderPath(), "old.png"), 40)
        val c = gallery(2)
        idle()
        c.get().tap(0)
        // The picked image arrives slowly, and the user leaves before it has.
        val slow = PipedOutputStream()
        val uri = Uri.parse("content://test.pick/photo")
        // Reads from this pipe block until the writer closes, so the copy is still waiting when
        // the activity is destroyed.
        shadowOf(app.contentResolver).registerInputStream(uri, PipedInputStream(slow))
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        c.pause().stop().destroy()
        // Closing the writer ends the stream, so the copy finishes only after the activity is
        // gone.
        slow.close()
        idle()
        Thread.setDefaultUncaughtExceptionHandler(before)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun bundledTabKeepsItsPicturesAndLimitWhenRecreated() {
        // recreate rebuilds the activity as after a configuration change; the new one must keep
        // the four bundled pictures and the one-image limit for one contact.
        val a = gallery(1).recreate().get().also { idle() }
        assertEquals(4, a.grid().adapter!!.itemCount)
        a.tap(0)
        a.tap(1)
        assertEquals(app.getString(R.string.selection_limit_reached), getTextOfLatestToast())
    }

    @Test
    fun bundledTabListsDefaultPictures() {
        val a = open(1)
        assertEquals(1, a.binding.tabLayout.selectedTabPosition)
        assertEquals(4, a.grid().adapter!!.itemCount)
    }

    @Test
    fun oneImagePerContactStripWithRemove() {
        val a = open(1)
        a.tap(0)
        val strip = a.binding.recyclerView
        assertEquals(1, strip.adapter!!.itemCount)
        // One contact allows one image, so a second pick only shows a toast.
        a.tap(1)
        assertEquals(app.getString(R.string.selection_limit_reached), getTextOfLatestToast())
        assertEquals(1, strip.adapter!!.itemCount)
        CardDoubleImageBinding.bind(strip.findViewHolderForAdapterPosition(0)!!.itemView).iconView.performClick()
        assertEquals(0, strip.adapter!!.itemCount)
        assertEquals(View.GONE, a.binding.headerLayout.visibility)
    }

    @Test
    fun doneOpensCropOrMatchElseAsksCount() {
        val a = open(2)
        a.tap(0)
        // One pick for two contacts starts nothing, and a toast asks for 2 images.
        assertNull(a.done())
        assertEquals(app.getString(R.string.select_images_for_contacts, 2), getTextOfLatestToast())
        a.tap(1)
        assertEquals(MatchImagesActivity::class.java.name, a.done().component!!.className)
        assertEquals(EditImageActivity::class.java.name, open(1).apply { tap(0) }.done().component!!.className)
    }
}
