package com.evmerel.setcontactphoto.activities

import android.view.View
import java.io.File
import kotlin.jvm.internal.Ref
import app.ui.AppUtils

/**
 * fileRef is read when tapped, not when the listener is set.
 */
internal suspend fun PdfShareButtonUpdater(
    fileRef: Ref.ObjectRef<*>,
    activity: BackupAndRestoreActivity
) {
    activity.callUpdateLastUpdate()
    activity.messageView?.visibility = View.VISIBLE
    activity.titleView?.visibility = View.VISIBLE
    activity.percentView?.visibility = View.VISIBLE
    activity.percentView?.setOnClickListener {
        val file = fileRef.element
        if (file is File) AppUtils.shareFile(activity, file)
    }
    // Message tap only dismisses the dialog.
    activity.messageView?.setOnClickListener {
        activity.progressDialog?.dismiss()
    }
}
