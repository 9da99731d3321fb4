/*
 * Clears the busy flag and shows the outcome of a restore: success text only when a file exists
 * and the import list is non-empty, failure text otherwise. Either way it hides the progress bar,
 * reveals the message and title, and lets a tap on the message dismiss the progress dialog.
 */
package com.evmerel.setcontactphoto.activities

import android.view.View
import android.widget.TextView
import java.io.File
import com.evmerel.setcontactphoto.R.string as R_string

internal suspend fun ResultViewUpdater(
    file: File?,
    activity: BackupAndRestoreActivity,
    resultView: TextView?
) {
    BackupAndRestoreActivity.setBusy(false)
    if (file != null && activity.importContactList.isNotEmpty()) {
        activity.progressBar?.visibility = View.GONE
        resultView?.text = activity.getString(R_string.success_message)
        activity.textViewTitle?.text = activity.getString(R_string.success)
    } else {
        activity.progressBar?.visibility = View.GONE
        resultView?.text = activity.getString(R_string.failure_message)
        activity.textViewTitle?.text = activity.getString(R_string.failure)
    }
    activity.textViewMsg?.visibility= View.VISIBLE
    activity.textViewTitle?.visibility = View.VISIBLE
    activity.textViewMsg?.setOnClickListener {
        activity.progressDialog?.dismiss()
    }
}
