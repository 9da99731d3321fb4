/*
 * Each read of byteArray encodes the bitmap as JPEG at quality 80 in memory and returns those
 * bytes.
 */
package com.simplemobiletools.commons.extensions

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

val Bitmap.byteArray: ByteArray
    get() {
        val stream = ByteArrayOutputStream()
        stream.use {
            this@byteArray.compress(Bitmap.CompressFormat.JPEG, 80, it)
            return it.toByteArray()
        }
    }
