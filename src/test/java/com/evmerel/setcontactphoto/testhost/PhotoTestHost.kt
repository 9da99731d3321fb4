/*
 * Helpers for Robolectric tests of contacts and photos. startHost must run first in each test: it
 * registers HostContactsProvider under the ContactsContract authority and grants the contact
 * permissions, and contact and photoOf both query through that provider.
 */
package com.evmerel.setcontactphoto.testhost

import android.Manifest.permission.*
import android.graphics.Bitmap
import android.os.Looper
import android.provider.ContactsContract.*
import android.provider.ContactsContract.CommonDataKinds.Photo
import androidx.core.content.FileProvider
import com.simplemobiletools.commons.helpers.ContactsHelper
import hostprovider.HostContactsProvider
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

// Shared by the gallery, crop and match tests.
val app get() = RuntimeEnvironment.getApplication()

fun startHost() {
    Robolectric.setupContentProvider(HostContactsProvider::class.java, AUTHORITY)
    shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
    // FileProvider caches its roots statically, but each test has its own files folder.
    FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }
}

fun contact(name: String) = ContactsHelper(app).getContactWithContactId(HostContactsProvider.addContact(app.contentResolver, name, "555").toInt())!!

/**
 * Sleeps 20 ms so background threads can post, then runs the main looper with its clock advanced
 * by ms, and does this five times; the default moves the clock 500 ms.
 */
fun idle(ms: Long = 100) = repeat(5) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }

fun png(file: File, w: Int, h: Int = w, px: IntArray = IntArray(w * h)) = file.apply {
    parentFile!!.mkdirs(); outputStream().use { Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Gives the first photo row's bytes, or null when the contact has none.
 */
fun photoOf(id: Int) = app.contentResolver.query(Data.CONTENT_URI, arrayOf(Photo.PHOTO),
    "contact_id = ? AND mimetype = ?", arrayOf("$id", Photo.CONTENT_ITEM_TYPE), null)!!.use { if (it.moveToFirst()) it.getBlob(0) else null }
