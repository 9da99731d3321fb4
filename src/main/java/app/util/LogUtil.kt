/*
 * Forwards messages to Logcat at debug level under the caller's tag.
 */
package app.util

import android.util.Log

object LogUtil {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
