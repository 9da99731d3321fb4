/*
 * Checks that ImageHeaderParserChain reads the same Exif orientation and image type from one small
 * JPEG, whether it is given as an InputStream or as a ByteBuffer. The chain holds one
 * DefaultImageHeaderParser, and one LruArrayPool is shared by every call that takes a pool.
 */
package com.bumptech.glide.load

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ImageHeaderParserChainTest {

    /** JPEG start, an APP1 Exif segment (big-endian) whose one tag sets orientation 6, JPEG end. */
    private val jpeg = ("FFD8" + "FFE10022" + "457869660000" + "4D4D002A00000008" +
            "0001" + "011200030000000100060000" + "00000000" + "FFD9")
        .chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun readsOrientationAndTypeFromStreamAndBuffer() {
        val parsers = listOf<ImageHeaderParser>(DefaultImageHeaderParser())
        val pool = LruArrayPool()
        // Each call gets a new ByteArrayInputStream or wrapped buffer, because reading moves a
        // stream's position and the next read would start past the header.
        assertEquals(6, ImageHeaderParserChain.getOrientation(parsers, ByteArrayInputStream(jpeg), pool))
        assertEquals(6, ImageHeaderParserChain.getOrientation(parsers, ByteBuffer.wrap(jpeg), pool))
        assertEquals(ImageType.JPEG, ImageHeaderParserChain.getType(parsers, ByteArrayInputStream(jpeg), pool))
        assertEquals(ImageType.JPEG, ImageHeaderParserChain.getType(parsers, ByteBuffer.wrap(jpeg)))
    }
}
