package com.evmerel.setcontactphoto.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui.createRestartIntent
import app.ui.showNotification
import com.evmerel.setcontactphoto.R

/**
 * The reminder that MainActivity schedules: posts a notification whose tap reopens the splash.
 */
class NotificationWorkStart(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        applicationContext.showNotification(
            CHANNEL_ID,
            NOTIFICATION_ID,
            applicationContext.getString(R.string.reminder_title),
            applicationContext.getString(R.string.reminder_message),
            applicationContext.createRestartIntent()
        )
        return Result.success()
    }

    companion object {
        const val CHANNEL_ID = "reminder"
        const val NOTIFICATION_ID = 1001
    }
}
