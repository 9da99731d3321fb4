/*
 * Updates the last-update time and makes the message, title and size views visible; tapping size
 * shares whatever File fileRef holds at that moment, and tapping the message dismisses the
 * progress dialog.
 */
package com.evmerel.setcontactphoto.activities

import android.view.View
import java.io.File
import kotlin.jvm.internal.Ref
import app.ui.shareFile

internal suspend fun TextShareButtonUpdater(
    fileRef: Ref.ObjectRef<Any?>,
    activity: BackupAndRestoreActivity
) {
    activity.updateLastUpdateTime()
    activity.textViewMsg?.visibility = View.VISIBLE
    activity.textViewTitle?.visibility = View.VISIBLE
    activity.textViewSize?.visibility = View.VISIBLE
    activity.textViewSize?.setOnClickListener {
        val file = fileRef.element
        if (file is File) activity.shareFile(file)
    }
    activity.textViewMsg?.setOnClickListener {
        activity.progressDialog?.dismiss()
    }
}
