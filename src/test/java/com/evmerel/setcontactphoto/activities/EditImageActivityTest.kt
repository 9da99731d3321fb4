/*
 * Runs EditImageActivity's crop for a single contact and checks what the done button leads to.
 * crop writes a 300×200 PNG into the app's image folder and passes it, with the contact, in the
 * intent. It then lets the screen settle, runs the meanwhile step and taps done. Afterwards it
 * idles until a toast appears, for at most 50 rounds. One test expects a square photo stored for
 * the contact; the other deletes the contact before done and expects the failure toast and a
 * different result code.
 */
package com.evmerel.setcontactphoto.activities

import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.ContactsContract.Contacts
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.children
import app.media.MediaModel
import app.ui.AppPaths
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.testhost.*
import com.simplemobiletools.commons.models.contacts.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditImageActivityTest {
    @Before
    fun setUp() = startHost()

    /** Opens the crop of a 300×200 image for [contact], runs [meanwhile], then taps done. */
    private fun crop(contact: Contact, meanwhile: () -> Unit = {}): EditImageActivity {
        val image = png(File(AppPaths.imageFolderPath(), "photo.png"), 300, 200)
        val intent = Intent().putExtra("isContactSizeIsOneAndOpenEditActivity", true)
            .putExtra("oneContactNumber", contact)
            .putExtra("editImagePosition", MediaModel(path = image.path))
        val a = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
        idle()
        meanwhile()
        // The user taps the crop's done button.
        (a.supportFragmentManager.findFragmentByTag("UCropFragment")!!.requireView() as ViewGroup).children
            .filterIsInstance<ImageButton>().first().performClick()
        // Once any toast exists, the remaining rounds skip idling.
        repeat(50) { if (getTextOfLatestToast() == null) idle() }
        return a
    }

    @Test
    fun cropWritesSquarePhotoAndReports() {
        val ann = contact("Ann")
        val a = crop(ann)
        assertEquals(app.getString(R.string.contact_photo_updated), getTextOfLatestToast())
        assertEquals(200, shadowOf(a).resultCode)
        val photo = photoOf(ann.contactId)!!
        // A 300×200 source must come back square, with the decoded width equal to the height.
        BitmapFactory.decodeByteArray(photo, 0, photo.size).run { assertEquals(width, height) }
    }

    @Test
    fun cropReportsFailureWhenTheContactIsGoneBeforeDone() {
        val ann = contact("Ann")
        // The contact is deleted through its Contacts Uri after the screen is up but before done
        // is tapped.
        val a = crop(ann) { app.contentResolver.delete(ContentUris.withAppendedId(Contacts.CONTENT_URI, ann.contactId.toLong()), null, null) }
        assertEquals(app.getString(R.string.failure), getTextOfLatestToast())
        assertNotEquals(200, shadowOf(a).resultCode)
    }
}
