package com.evmerel.setcontactphoto.activities

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.Data
import android.view.MotionEvent
import app.binding.ImageAvatarBinding
import app.media.MediaModel
import app.ui.AppPaths
import com.evmerel.setcontactphoto.R
import com.simplemobiletools.commons.helpers.ContactsHelper
import hostprovider.HostContactsProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchImagesActivityTest {
    @Test
    fun dragAndButtonsRepairAndSaveWritesEachImageToItsContact() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        val ids = listOf("Ann", "Bob", "Cara", "Dan").map { HostContactsProvider.addContact(app.contentResolver, it, "555-0100") }
        val people = ids.map { ContactsHelper(app).getContactWithContactId(it.toInt())!! }
        val dir = File(AppPaths.imageFolderPath()).apply { mkdirs() }
        fun png(name: String, size: Int) = File(dir, name).apply { outputStream().use { Bitmap.createBitmap(IntArray(size * size) { Random.nextInt() or (255 shl 24) }, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val big = png("big.png", 700)
        assertTrue(big.length() >= 1_000_000)
        val pairs = arrayListOf(people[0] to MediaModel(path = big.path), people[1] to MediaModel(path = png("small.png", 20).path),
            people[2] to MediaModel(mediaType = 1, drawableId = R.drawable.default_photo_1))
        val a = Robolectric.buildActivity(MatchImagesActivity::class.java, Intent(app, MatchImagesActivity::class.java).putExtra("contactIdAndMediaModel", pairs)).setup().get()
        val idle = { d: Long -> Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(d)) }
        idle(100)
        // The user long-presses the first image and drags it down onto the second.
        val images = a.binding.rvImages
        val h = images.getChildAt(0).height.toFloat()
        val down = SystemClock.uptimeMillis()
        val touch = { action: Int, y: Float -> images.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, h / 2)
        idle(1000)
        listOf(1.6f, 1.7f).forEach { touch(MotionEvent.ACTION_MOVE, h * it) }
        touch(MotionEvent.ACTION_UP, h * 1.7f)
        idle(1000)
        // The third pair's contact becomes Dan; the first pair's image (now small.png) is edited.
        a.binding.rvContacts.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, RESULT_OK, Intent().putExtra("changeContact", people[3]))
        ImageAvatarBinding.bind(images.findViewHolderForAdapterPosition(0)!!.itemView).imageView.performClick()
        val edited = png("edited.png", 30)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, RESULT_OK, Intent().putExtra("changeImagePath", edited.path))
        a.binding.toolbar.iconView.performClick()
        repeat(100) { if (!a.isFinishing) idle(100) }
        assertEquals(200, shadowOf(a).resultCode)
        val photos = ids.map { id ->
            app.contentResolver.query(Data.CONTENT_URI, arrayOf(Photo.PHOTO), "${Data.CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?",
                arrayOf("$id", Photo.CONTENT_ITEM_TYPE), null)!!.use { if (it.moveToFirst()) it.getBlob(0) else null }
        }
        assertArrayEquals(edited.readBytes(), photos[0])
        // Bob got big.png re-encoded as a JPEG under a megabyte, Dan the bundled picture, Cara none.
        assertTrue(photos[1]!![0] == 0xFF.toByte() && photos[1]!!.size < 1_000_000)
        assertEquals(0xFF.toByte(), photos[3]!![0])
        assertNull(photos[2])
    }
}
