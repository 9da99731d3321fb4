/*
 * Creates the PDF file, stores it in fileRef, copies it to the uri if one is given, then shows the
 * share controls on the main thread, where click listeners later read fileRef.
 */
package com.evmerel.setcontactphoto.activities

import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PdfExporter(
    fileRef: Ref.ObjectRef<Any?>,
    activity: BackupAndRestoreActivity,
    outStream: Uri?
) {
    fileRef.element = activity.createFileIfNeeded("pdf_file")
    if (outStream != null) {
        activity.copyFile(fileRef.element as File?, outStream)
    }
    withContext(Dispatchers.Main) {
        PdfShareButtonUpdater(fileRef, activity)
    }
}
