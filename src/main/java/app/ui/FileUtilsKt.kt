/*
 * File helpers that resolve the app directory and output files, turn files into shareable Uris,
 * and read, write or delete one data file. The data file lives in the application's data
 * directory. The read, write and delete functions each build the same path from dataDir and
 * AppPaths.getDataFileName(), so they all touch one file. readDataFile and writeDataFile print any
 * IOException and carry on.
 */
package app.ui

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException

fun Context.getAppDirectoryPath(): String {
    val folder = File(AppPaths.getAppDirectory())
    if (!folder.exists()) {
        // mkdir creates only the last level of the path.
        folder.mkdir()
    }
    return folder.absolutePath
}

/**
 * Unknown types also get .txt, so buildFile("csv", "a") yields a.txt in the app directory.
 */
fun Context.buildFile(fileType: String, fileName: String): File {
    return File(
        getAppDirectoryPath(),
        "$fileName${
            when (fileType) {
                "pdf_file" -> ".pdf"
                "text_file" -> ".txt"
                "vcf_file" -> ".vcf"
                else -> ".txt"
            }
        }"
    )
}


fun Context.deleteDataFile() {
    val file = File("${applicationInfo.dataDir}/${AppPaths.getDataFileName()}")
    if (file.exists()) {
        file.delete()
    }
}

fun File.getUriForFile(context: Context) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
        context, "com.evmerel.setcontactphoto.provider", this
    ) else Uri.fromFile(this)

fun Context.getUriForPath(path: String): Uri? {
    val file = File(path)
    // A missing file also has length 0, so both missing and empty files give null.
    if (file.length() == 0.toLong()) {
        return null
    }
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
        this, "com.evmerel.setcontactphoto.provider", file
    ) else Uri.fromFile(file)
}


fun Context.readDataFile(): String {
    var mJsonResponse = ""
    try {

        val file =
            File("${this.applicationInfo.dataDir}/${AppPaths.getDataFileName()}")
        val inputStream = FileInputStream(file)

        // available() is taken as the file size, and one read call fills the array. Any
        // IOException, including a missing file, leaves the empty string as the result.
        val byteArray = ByteArray(inputStream.available())
        inputStream.read(byteArray)
        inputStream.close()

        mJsonResponse = String(byteArray, charset = Charsets.UTF_8)
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return mJsonResponse
}


fun Context.writeDataFile(mJsonResponse: String) {
    try {
        FileWriter(
            "${
                this.applicationInfo.dataDir
            }/${AppPaths.getDataFileName()}"
        ).use { fileWriter ->
            fileWriter.write(
                mJsonResponse
            )
            fileWriter.flush()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
