package com.evmerel.setcontactphoto.gallery.activity

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardDoubleImageBinding
import app.media.MediaModel
import app.ui.AppPaths
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.activities.EditImageActivity
import com.evmerel.setcontactphoto.activities.MatchImagesActivity
import com.simplemobiletools.commons.helpers.ContactsHelper
import com.simplemobiletools.commons.models.contacts.Contact
import hostprovider.HostContactsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
    }

    private fun idle() = repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun png(file: File) = file.apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** Opens the gallery for [n] new contacts, named by raw id as the contact list does. */
    private fun open(n: Int): GalleryActivity {
        val ids = (1..n).joinToString("") {
            val id = HostContactsProvider.addContact(app.contentResolver, "Person $it", "555-010$it")
            "${ContactsHelper(app).getContactWithContactId(id.toInt())!!.rawId},"
        }
        val intent = Intent(app, GalleryActivity::class.java).putExtra("selectContactIds", ids)
        return Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun GalleryActivity.grid() = supportFragmentManager.findFragmentByTag("f${binding.pager.currentItem}")!!
        .requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun GalleryActivity.tap(i: Int) = grid().findViewHolderForAdapterPosition(i)!!.itemView.performClick().also { idle() }

    private fun GalleryActivity.done() = binding.titleText.performClick().let { shadowOf(this).nextStartedActivity }

    @Test
    fun savedTabCopiesPickedImagesAndListsThemNewestFirstBehindAddTile() {
        val saved = File(AppPaths.imageFolderPath()).apply { mkdirs() }
        png(File(saved, "old.png")).setLastModified(1_000_000L)
        val a = open(2)
        assertEquals(0, a.binding.tabLayout.selectedTabPosition)
        a.tap(0)
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.provider", png(File(app.cacheDir, "new.png")))
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        assertTrue(File(saved, "new.png").exists())
        a.tap(1)
        a.tap(2)
        @Suppress("UNCHECKED_CAST")
        val pairs = a.done().getSerializableExtra("contactIdAndMediaModel") as ArrayList<Pair<Contact, MediaModel>>
        assertEquals(listOf("new.png", "old.png"), pairs.map { File(it.second.path).name })
    }

    @Test
    fun bundledTabListsDefaultPictures() {
        val a = open(1)
        assertEquals(1, a.binding.tabLayout.selectedTabPosition)
        assertEquals(AppPaths.getDefaultImageIds().size, a.grid().adapter!!.itemCount)
        a.tap(3)
        val image = a.done().getSerializableExtra("editImagePosition") as MediaModel
        assertEquals(AppPaths.getDefaultImageIds()[3], image.drawableId)
    }

    @Test
    fun selectionAllowsOneImagePerContactAndShowsPickedStripWithRemove() {
        val a = open(1)
        a.tap(0)
        val strip = a.binding.recyclerView
        assertEquals(View.VISIBLE, a.binding.headerLayout.visibility)
        assertEquals(1, strip.adapter!!.itemCount)
        a.tap(1)
        assertEquals(app.getString(R.string.selection_limit_reached), ShadowToast.getTextOfLatestToast())
        assertEquals(1, strip.adapter!!.itemCount)
        CardDoubleImageBinding.bind(strip.findViewHolderForAdapterPosition(0)!!.itemView).iconView.performClick()
        assertEquals(0, strip.adapter!!.itemCount)
        assertEquals(View.GONE, a.binding.headerLayout.visibility)
    }

    @Test
    fun doneOpensCropForOneContactMatchForSeveralElseAsksForCount() {
        val a = open(2)
        a.tap(0)
        assertNull(a.done())
        assertEquals(app.getString(R.string.select_images_for_contacts, 2), ShadowToast.getTextOfLatestToast())
        a.tap(1)
        assertEquals(MatchImagesActivity::class.java.name, a.done().component!!.className)
        val one = open(1)
        one.tap(0)
        assertEquals(EditImageActivity::class.java.name, one.done().component!!.className)
    }
}
