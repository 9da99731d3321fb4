package com.evmerel.setcontactphoto.activities

import android.net.Uri
import android.view.View
import app.ui.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.evmerel.setcontactphoto.R.string as R_string
import java.io.File

class BackupAndRestoreActivity : BaseActivity() {

    fun BackupAndRestoreActivity.updateProgress(processed: Ref.IntRef) {
        // Multiplying before dividing keeps integer precision: 3 of 8 contacts gives 300 / 8 = 37.
        // Contacts must not be empty.
        progressBar?.progress = processed.element * 100 / contacts.size
        countView?.text = (processed.element * 100 / contacts.size).toString() + getString(R_string.percent_sign)
    }

    suspend fun BackupAndRestoreActivity.saveBackup(fileRef: Ref.ObjectRef<File?>, uri: Uri?) {
        fileRef.element = callResolveBackupFile("vcf_file")
        if (uri != null) {
            copyFile(fileRef.element, uri)
        }
        // Views are touched only on the main thread, so the result is shown there.
        withContext(Dispatchers.Main) {
            showResult(fileRef)
        }
    }

    fun BackupAndRestoreActivity.showResult(fileRef: Ref.ObjectRef<File?>) {
        callUpdateLastUpdate()
        messageView?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
        percentView?.visibility = View.VISIBLE
        // The listener reads fileRef at click time, so it sees the resolved file.
        percentView?.setOnClickListener { shareFile(fileRef) }
        messageView?.setOnClickListener { dismissDialog() }
    }

    fun BackupAndRestoreActivity.shareFile(fileRef: Ref.ObjectRef<File?>) {
        val file = fileRef.element
        if (file != null) {
            AppUtils.shareFile(this, file)
        }
    }

    fun BackupAndRestoreActivity.dismissDialog() {
        progressDialog?.dismiss()
    }
}
