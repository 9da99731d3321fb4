package com.evmerel.setcontactphoto.activities

import android.view.View
import java.io.File
import kotlin.jvm.internal.Ref
import app.ui.AppUtils

internal suspend fun TextShareButtonUpdater(
    fileRef: Ref.ObjectRef<Any?>,
    activity: BackupAndRestoreActivity
) {
    activity.callUpdateLastUpdate()
    activity.messageView?.visibility = View.VISIBLE
    activity.titleView?.visibility = View.VISIBLE
    activity.percentView?.visibility = View.VISIBLE
    // fileRef is read when tapped; a non-File value means nothing is shared.
    activity.percentView?.setOnClickListener {
        val file = fileRef.element
        if (file is File) AppUtils.shareFile(activity, file)
    }
    // Message tap only dismisses the dialog.
    activity.messageView?.setOnClickListener {
        activity.progressDialog?.dismiss()
    }
}
