/*
 * Refreshes the last-update time and reveals the message, title and size views, wiring size to
 * share the file and message to dismiss the progress dialog.
 */
package com.evmerel.setcontactphoto.activities

import android.view.View
import java.io.File
import kotlin.jvm.internal.Ref
import app.ui.shareFile

internal suspend fun PdfShareButtonUpdater(
    fileRef: Ref.ObjectRef<*>,
    activity: BackupAndRestoreActivity
) {
    activity.updateLastUpdateTime()
    activity.textViewMsg?.visibility = View.VISIBLE
    activity.textViewTitle?.visibility = View.VISIBLE
    activity.textViewSize?.visibility = View.VISIBLE
    activity.textViewSize?.setOnClickListener {
        // Read at click time, so the listener sees the current value; anything not a File is
        // ignored.
        val file = fileRef.element
        if (file is File) activity.shareFile(file)
    }
    activity.textViewMsg?.setOnClickListener {
        activity.progressDialog?.dismiss()
    }
}
