package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date and reminder helpers.
 */
object ErrorStateBinding {
    /** Minutes until the reminder notification: one day. */
    fun getNotificationDelay(): Long = 24 * 60L

    fun currentDate(): String = formatDate(System.currentTimeMillis())

    fun formatDate(millis: Long): String =
        SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(millis))

    fun formatTime(millis: Long): String =
        SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(millis))
}
