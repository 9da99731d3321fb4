package com.evmerel.setcontactphoto.activities

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.Data
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.children
import app.media.MediaModel
import app.ui.AppPaths
import com.evmerel.setcontactphoto.R
import com.simplemobiletools.commons.helpers.ContactsHelper
import hostprovider.HostContactsProvider
import org.junit.Assert.assertEquals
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
class EditImageActivityTest {
    @Test
    fun cropWritesSquarePhotoIntoContactPhotoRowAndReportsIt() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        val id = HostContactsProvider.addContact(app.contentResolver, "Ann Lee", "555-0101")
        val image = File(File(AppPaths.imageFolderPath()).apply { mkdirs() }, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, EditImageActivity::class.java)
            .putExtra("isContactSizeIsOneAndOpenEditActivity", true)
            .putExtra("oneContactNumber", ContactsHelper(app).getContactWithContactId(id.toInt()))
            .putExtra("editImagePosition", MediaModel(path = image.path, mediaType = 0))
        val a = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
        val idle = { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        repeat(10) { idle() }
        // The user taps the crop screen's done button.
        val crop = a.supportFragmentManager.findFragmentByTag("UCropFragment")!!.requireView() as ViewGroup
        crop.children.filterIsInstance<ImageButton>().first().performClick()
        repeat(100) { if (ShadowToast.getTextOfLatestToast() == null) idle() }
        assertEquals(app.getString(R.string.contact_photo_updated), ShadowToast.getTextOfLatestToast())
        assertEquals(200, shadowOf(a).resultCode)
        val photo = app.contentResolver.query(Data.CONTENT_URI, arrayOf(Photo.PHOTO), "${Data.CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?",
            arrayOf("$id", Photo.CONTENT_ITEM_TYPE), null)!!.use { it.moveToFirst(); it.getBlob(0) }
        val bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.size)
        assertEquals(bitmap.width, bitmap.height)
    }
}
