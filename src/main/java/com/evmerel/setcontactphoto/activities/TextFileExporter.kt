/*
 * Creates the text file, keeps it in fileRef, copies it to the uri when one is given, then updates
 * the share controls on the main thread, whose listeners later read fileRef.
 */
package com.evmerel.setcontactphoto.activities

import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TextFileExporter(
    fileRef: Ref.ObjectRef<Any?>,
    activity: BackupAndRestoreActivity,
    outStream: Uri?
) {
    fileRef.element = activity.createFileIfNeeded("text_file")
    if (outStream != null) {
        activity.copyFile(fileRef.element as File?, outStream)
    }
    withContext(Dispatchers.Main) {
        TextShareButtonUpdater(fileRef, activity)
    }
}
