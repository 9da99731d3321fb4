/*
 * Checks that the byteArray extension encodes a Bitmap as JPEG, by the two bytes that open every
 * JPEG stream.
 */
package com.simplemobiletools.commons.extensions

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BitmapTest {

    @Test
    fun byteArrayGivesJpegBytes() {
        val bytes = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).byteArray
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
    }
}
