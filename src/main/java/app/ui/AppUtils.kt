/*
 * Holds top-level helpers that Android screens call directly, each working on its own with no
 * shared state. They read image bytes from a content Uri, save bitmaps as JPEG files and register
 * them with the media scanner, and build intents for restarting, settings, the store page and
 * sharing. Other helpers post a notification on a channel, check validated connectivity, hide the
 * keyboard and check which installer initiated the install. The only ordering rule inside a helper
 * is in the save functions, where folders are created parent first.
 */
package app.ui

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.util.LogUtil
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessaging
import com.evmerel.setcontactphoto.R.color as ColorIds
import com.evmerel.setcontactphoto.R.drawable as DrawableIds
import com.evmerel.setcontactphoto.R.string as R_string
import com.evmerel.setcontactphoto.activities.SplashActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Returns null when the resolver gives no stream or an IOException occurs while reading, but an
 * exception thrown by openInputStream itself is outside the try and reaches the caller. An already
 * buffered stream is used as is, and any other stream is wrapped with the default buffer size.
 * Closing the wrapper also closes the stream under it.
 */
@Throws(IOException::class)
fun readImageBytes(imageUri: Uri, context: Context): ByteArray? {
    val inputStream =
        context.contentResolver.openInputStream(imageUri) ?: return null

    inputStream.use { stream ->
        try {
            val bufferedStream = if (stream is BufferedInputStream) {
                stream
            } else {
                BufferedInputStream(stream, DEFAULT_BUFFER_SIZE)
            }

            bufferedStream.use { bis ->
                return bis.readBytes()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }
}


/**
 * NEW_TASK plus CLEAR_TASK remove the current back stack, so the splash screen becomes the only
 * activity. The boolean extra lets the splash screen tell a restart from a normal launch.
 */
fun Context.createRestartIntent() = Intent(
    this, SplashActivity::class.java
).apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    putExtra(AppPaths.restartExtraKey(), true)
}
/**
 * The Firebase messaging token is deleted only when the stored flag is true; a missing key counts
 * as false and nothing happens.
 */
fun clearRemoveAdsToken() {
    val sharedPref = AppPref.instance.sharedPreferences
    val isAdsRemoved = sharedPref.getBoolean("REMOVE_ADS_KEY", false)
    if (isAdsRemoved) {
        FirebaseMessaging.getInstance().deleteToken()
    }
}



/**
 * BitmapFactory returns null when the resource cannot be decoded, so callers must handle a null
 * bitmap.
 */
fun decodeResourceBitmap(id: Int, context: Context): Bitmap? {
    return BitmapFactory.decodeResource(context.resources, id)

}
fun getFirstLetter(name: String): String {
    var firstLetter = ""
    if (name.isEmpty()) {
        return firstLetter
    }
    // Names containing "+" give an empty string. Otherwise the result is the first character of
    // the text before the first space, so "Ann Lee" gives "A" and " Ann" gives an empty string.
    if (!name.contains("+")) {
        firstLetter = ""
        if (name.isNotEmpty()) {
            // Splitting on a single space with limit 0 keeps a leading empty element, which is why
            // a name starting with a space yields an empty result.
            val word: Array<String> = Regex(" ").split(name, 0).toTypedArray()
            if (word.isNotEmpty()) {
                firstLetter = firstLetter + word[0].take(1)
            }
        }
    }

    return firstLetter
}


/**
 * A null view gives a null window token. Any exception from the lookup or the hide call is logged
 * and not thrown.
 */
fun Activity.hideKeyboard(view: View?) {
    try {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    } catch (e: Exception) {
        LogUtil.log("KeyBoardUtil", e.toString())
    }
}



/**
 * The network must have NET_CAPABILITY_VALIDATED, meaning the system confirmed internet access,
 * not just a link. With no active network the capabilities are null and the result is false, and
 * any exception also yields false.
 */
fun Context.isNetworkAvailable(): Boolean {
    return try {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        capabilities != null && capabilities.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_VALIDATED
        )
    } catch (e: Exception) {
        try {
            e.printStackTrace()
            false
        } catch (e1: Exception) {
            e1.printStackTrace()
            false
        }
    }
}

/**
 * A requestCode above 0 sends the result back through onActivityResult. Zero or a negative value
 * starts the settings screen without waiting for a result.
 */
fun Activity.openAppSettings(requestCode: Int) {
    val intent = Intent().apply {
        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        data = Uri.fromParts("package", packageName, null)
    }
    if (requestCode > 0) {
        startActivityForResult(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

/**
 * The market scheme opens a store app when one is installed. If no activity handles it, the web
 * page is opened instead, with a plain intent that has none of these flags.
 */
fun Context.openStoreListing() {
    val marketUri = Uri.parse("market://details?id=$packageName")
    val intent = Intent(Intent.ACTION_VIEW, marketUri)
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    )
    try {
        startActivity(intent)
    } catch (anfe: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}

/**
 * isImage picks the folder and name prefix, so true gives "img<millis>.jpg" in the image folder
 * and false gives "temp<millis>.jpg" in the temp folder, at JPEG quality 100.
 */
fun Context.saveBitmapToFile(bitmap: Bitmap, isImage: Boolean): String {
    // mkdir creates a single level, so the root folder is made before the folders inside it.
    val aura = File(AppPaths.rootFolderPath())
    if (!aura.exists()) {
        aura.mkdir()
    }
    val folderImage = File(AppPaths.imageFolderPath())
    if (!folderImage.exists()) {
        folderImage.mkdir()
    }
    val folderTemp = File(AppPaths.tempFolderPath())
    if (!folderTemp.exists()) {
        folderTemp.mkdir()
    }

    val file = if (isImage) {
        File(folderImage, "img" + System.currentTimeMillis() + ".jpg")
    } else {
        File(folderTemp, "temp" + System.currentTimeMillis() + ".jpg")
    }

    // Any exception while opening or writing ends the write here, and the scan and the returned
    // path follow in either case.
    try {
        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)

            fos.flush()
        }
    } catch (e: Exception) {
    }

    // Scanning adds the file to the media store so gallery apps can list it; the scan runs
    // asynchronously with no callback.
    MediaScannerConnection.scanFile(this, arrayOf(file.path), null, null)
    return file.path
}

/**
 * Always writes "img<millis>.jpg" to the image folder at JPEG quality 15, which gives much smaller
 * files than the quality 100 used above.
 */
fun Context.saveBitmapAsJpeg(bitmap: Bitmap): String {
    val aura = File(AppPaths.rootFolderPath())
    if (!aura.exists()) {
        aura.mkdir()
    }
    val folderImage = File(AppPaths.imageFolderPath())
    if (!folderImage.exists()) {
        folderImage.mkdir()
    }
    val folderTemp = File(AppPaths.tempFolderPath())
    if (!folderTemp.exists()) {
        folderTemp.mkdir()
    }

    val file = File(folderImage, "img" + System.currentTimeMillis() + ".jpg")

    try {
        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 15, fos)

            fos.flush()
        }
    } catch (e: Exception) {
    }

    MediaScannerConnection.scanFile(this, arrayOf(file.path), null, null)
    return file.path
}

/**
 * The MIME type is chosen by extension; any other extension leaves the type unset.
 */
fun Context.shareFile(file: File) {
    val intent = Intent(Intent.ACTION_SEND)
    val uri: Uri
    val path: String = file.path
    if (path.endsWith(".txt")) {
        intent.type = "text/plain"
    } else if (path.endsWith(".vcf")) {
        intent.type = "text/x-vcard"
    } else if (path.endsWith(".pdf")) {
        intent.type = "application/pdf"
    }
    // The authority must match a FileProvider declared in the manifest, and the file must lie in
    // one of its configured paths, or getUriForFile throws IllegalArgumentException.
    uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
    // This assignment replaces all flags. It lets the app picked in the chooser read the content
    // Uri.
    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

    intent.putExtra(Intent.EXTRA_STREAM, uri)
    startActivity(Intent.createChooser(intent, "Share"))
}

/**
 * The text is sent with a blank line and then the app's store web link, for example "Hi" becomes
 * "Hi", an empty line and the URL.
 */
fun Context.shareText(shareText: String) {
    val sharingIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(
            Intent.EXTRA_TEXT,
            "$shareText\n\nhttps://play.google.com/store/apps/details?id=$packageName"
        )
        type = "text/plain"
    }
    startActivity(Intent.createChooser(sharingIntent, "Share"))
}
fun Context.showNotification(
    channelId: String,
    notificationId: Int,
    title: String,
    message: String,
    intent: Intent
){
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Request code 0 is used on every call, so FLAG_UPDATE_CURRENT updates the extras of an
    // existing matching PendingIntent instead of creating a new one. FLAG_ONE_SHOT lets it be sent
    // only once.
    val pIntent = PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    val alarmSound =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val ledColor = ContextCompat.getColor(this, ColorIds.notification_color)
    // Channels exist from API 26. Creating a channel that already exists updates only its name and
    // description, so its importance, lights and vibration stay as first created.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(
            channelId,
            getString(R_string.notification_channel_name),
            importance
        )
        notificationChannel.description = getString(R_string.notification_channel_name)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableVibration(true)
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }
    val builder = NotificationCompat.Builder(
        this,channelId
    )
    builder.setSmallIcon(DrawableIds.ic_notification)
    builder.setContentTitle(title).setContentText(message)
    builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
    // Auto cancel removes the notification when the user taps it. setColor sets the accent color
    // from the color resource, separate from the blue channel light.
    builder.setAutoCancel(true)
    builder.setSound(alarmSound)
    builder.setDefaults(Notification.DEFAULT_ALL)
    builder.setColor(ledColor)
    builder.setContentIntent(pIntent)
    notificationManager.notify(notificationId, builder.build())
}
/**
 * Returns true only when an installer name is known and contains one of the listed entries. The
 * match is by substring, so a package containing a short entry anywhere also passes.
 */
fun Context.isInstalledFromStore(): Boolean {
    val allowedInstallers = ArrayList(
        listOf(
            "com.android.vending",
            "com.google.android.feedback",
            "com.sec.android.app.samsungapps",
            "com.realmestore.app",
            "com.amazon.venezia",
            "vivo",
            "xiaomi",
            "com.heytap.market"
        )
    )
    try {
        // API 30 and above read the initiating installer from getInstallSourceInfo, and older
        // versions use getInstallerPackageName. Either can be null, for example for a sideloaded
        // app, which ends in false.
        val installSource: String? =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    packageManager?.getInstallSourceInfo(packageName)?.initiatingPackageName
                }
                else -> {
                    packageManager?.getInstallerPackageName(packageName)
                }
            }

        if (installSource != null) {
            return allowedInstallers.any { installSource.contains(it) }
        }
    } catch (e: PackageManager.NameNotFoundException) {
    }
    return false
}
