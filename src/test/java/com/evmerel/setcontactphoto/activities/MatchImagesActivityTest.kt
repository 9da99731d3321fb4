/*
 * One long test of MatchImagesActivity. Three contacts are paired with images: a large noise PNG,
 * a small PNG, and a bundled drawable given by mediaType 1. The pairs are reordered by drag, one
 * contact is swapped through the contact picker's result, one image is swapped through the
 * editor's result, and everything is saved. Each contact's stored photo is then read back with
 * photoOf and checked against that sequence.
 */
package com.evmerel.setcontactphoto.activities

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.MotionEvent.*
import app.binding.ImageAvatarBinding
import app.media.MediaModel
import app.ui.AppPaths
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.testhost.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchImagesActivityTest {
    @Test
    fun dragAndButtonsRepairSaveWritesEach() {
        startHost()
        val people = listOf("Ann", "Bob", "Cara", "Dan").map { contact(it) }
        val dir = AppPaths.imageFolderPath()
        // Noise does not compress: over a megabyte.
        val big = png(File(dir, "big.png"), 700, px = IntArray(490_000) { Random.nextInt() or (255 shl 24) })
        val pairs = arrayListOf(people[0] to MediaModel(path = big.path), people[1] to MediaModel(path = png(File(dir, "small.png"), 20).path),
            people[2] to MediaModel(mediaType = 1, drawableId = R.drawable.default_photo_1))
        val a = Robolectric.buildActivity(MatchImagesActivity::class.java, Intent().putExtra("contactIdAndMediaModel", pairs)).setup().get()
        idle()
        // Long press the first image, drag it onto the second.
        val rv = a.binding.rvImages
        val h = rv.getChildAt(0).height.toFloat()
        // The y values are fractions of the first row's height. The press starts in the middle of
        // row 0 (0.5), moves to 1.6 and 1.7 inside row 1, and lifts there, with idle(300) after
        // each event. This swaps the first two images, so the first contact holds small.png and
        // the second holds big.png.
        listOf(ACTION_DOWN to .5f, ACTION_MOVE to 1.6f, ACTION_MOVE to 1.7f, ACTION_UP to 1.7f).forEach { (action, y) ->
            rv.dispatchTouchEvent(obtain(0, 0, action, 10f, h * y, 0))
            idle(300)
        }
        // Dan replaces the third contact, an edited image the first image.
        a.binding.rvContacts.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The picker that was started for result is answered with the fourth contact, which now
        // holds the drawable.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, RESULT_OK, Intent().putExtra("changeContact", people[3]))
        ImageAvatarBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView).imageView.performClick()
        val edited = png(File(dir, "edited.png"), 30)
        // The editor started from image 0 returns edited.png, which replaces small.png for the
        // first contact.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, RESULT_OK, Intent().putExtra("changeImagePath", edited.path))
        a.binding.toolbar.iconView.performClick()
        // Idling stops once the activity is finishing, after at most 50 rounds.
        repeat(50) { if (!a.isFinishing) idle() }
        assertEquals(200, shadowOf(a).resultCode)
        val photos = people.map { photoOf(it.contactId) }
        // The first contact's photo must equal the edited file byte for byte.
        assertArrayEquals(edited.readBytes(), photos[0])
        // Bob has big.png re-encoded (JPEG, under 1 MB), Dan the bundled picture, Cara none.
        assertTrue(big.length() >= 1_000_000 && photos[1]!![0] == (-1).toByte() && photos[1]!!.size < 1_000_000)
        assertNotNull(photos[3])
        assertNull(photos[2])
    }
}
