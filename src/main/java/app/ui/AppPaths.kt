/*
 * Builds every path from BaseApplication.instance.filesDir, so these methods depend on that
 * instance being set. Nothing here creates the folders; the returned strings are only paths.
 */
package app.ui

import android.Manifest
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.application.BaseApplication
import java.io.File

/**
 * Paths under the app's files folder, file names, permission sets and fixed codes the screens
 * share.
 */
object AppPaths {
    /** The contact permissions; every screen asks for the same pair. */
    val permissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

    /**
     * Both permission getters return the same array object, so a caller that writes into it
     * changes it for every other caller.
     */
    fun getContactPermissions(): Array<String> = permissions

    fun requiredPermissions(): Array<String> = permissions

    private fun filesDir(): File = BaseApplication.instance.filesDir

    /** Backups are written here, directly under the files folder. */
    fun getAppDirectory(): String = File(filesDir(), "Backup").path

    fun rootFolderPath(): String = filesDir().path

    /** The saved-images folder that the gallery copies into and lists. */
    fun imageFolderPath(): String =
        File(filesDir(), BaseApplication.instance.getString(R.string.app_folder_name)).path

    /**
     * Temp sits beside Backup and the images folder under the same files folder.
     */
    fun tempFolderPath(): String = File(filesDir(), "Temp").path

    fun getDataFileName(): String = "ad_data.json"

    fun getExitResultCode(): Int = 5001

    fun restartExtraKey(): String = "isRestartFromNotification"

    /** The bundled pictures of the gallery's default tab. */
    fun getDefaultImageIds(): List<Int> = listOf(
        R.drawable.default_photo_1,
        R.drawable.default_photo_2,
        R.drawable.default_photo_3,
        R.drawable.default_photo_4
    )
}
