/*
 * Crops a chosen image to a square with a uCrop fragment, then either sets it as one contact's
 * photo or returns the new file path to the caller. init reads the MediaModel and optional Contact
 * from the launching intent, turns the model into a file path, and adds the crop fragment over
 * that file. When the fragment reports success, a file-scheme crop output is copied into the app
 * directory and its path kept in changedImagePath. In one-contact mode that file is shrunk if
 * needed and written to the contacts provider on the IO scope; otherwise the path goes back with
 * RESULT_OK. Back is refused while the progress bar is visible.
 */
package com.evmerel.setcontactphoto.activities

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.ProgressScrollBinding
import app.media.MediaModel
import app.ui.decodeResourceBitmap
import app.ui.readImageBytes
import app.ui.saveBitmapAsJpeg
import app.ui.saveBitmapToFile
import interfaces.FeatureHost
import app.ui.getAppDirectoryPath
import app.ui.getUriForFile
import app.ui.getUriForPath
import com.evmerel.setcontactphoto.R
import com.simplemobiletools.commons.models.contacts.Contact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ucrop.UCrop
import ucrop.UCropFragment
import ucrop.UCropFragmentCallback
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class EditImageActivity : BaseActivity<ProgressScrollBinding>(ProgressScrollBinding::inflate), FeatureHost, UCropFragmentCallback, BitmapLoadCallback {
    /**
     * Filled in readIntentExtras from either the media path or the drawable resource.
     */
    private var bitmap: Bitmap? = null
    /**
     * When true, a finished crop writes a contact photo instead of returning the path to the
     * caller.
     */
    private var isOneContactMode = false
    private var contact: Contact? = null
    private var cropFragment: UCropFragment? = null
    private var toolbarTitle: String? = null
    private var cancelIconRes = 0
    private var cropIconRes = 0
    private var toolbarColor = 0
    private var statusBarColor = 0
    private var widgetColor = 0

    private var resultUri: Uri? = null
    private var isFileScheme = false
    private var isLoading = false
    private var mediaModel = MediaModel()
    /**
     * Holds the crop source path first; copyImageToCache later overwrites it with the copied
     * file's path.
     */
    private var imagePath: String = ""
    /**
     * Stays empty until a crop output is copied; both finishWithResult and saveContactImage read
     * it.
     */
    private var changedImagePath: String = ""

    /**
     * Work launched here runs off the main thread, so view updates must switch to
     * Dispatchers.Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Asks the media scanner to index the file, passing no MIME type and no completion callback.
     */
    private fun scanMediaFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(
            context, arrayOf(file.toString()), null, null
        )
    }

    /**
     * The whole file is copied with FileChannel.transferTo into a name built from the current
     * milliseconds, so successive crops do not collide. A null URI path throws from !!;
     * handleFileUri catches that and any I/O failure.
     */
    private fun copyImageToCache(sourceUri: Uri?) {
        val destFile = File(getAppDirectoryPath(), "img${System.currentTimeMillis()}.jpg")
        imagePath = destFile.absolutePath
        val inChannel = FileInputStream(File(sourceUri?.path!!)).channel
        val outChannel = FileOutputStream(destFile).channel
        inChannel.transferTo(0, inChannel.size(), outChannel)
        inChannel.close()
        outChannel.close()
        scanMediaFile(this, destFile)
        if (imagePath.isNotEmpty()) {
            changedImagePath = imagePath
        }
    }

    /**
     * Returns changedImagePath under "changeImagePath", which is empty if no crop output was
     * copied.
     */
    private fun finishWithResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("changeImagePath", changedImagePath)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun readIntentExtras() {
        this.isOneContactMode = intent.getBooleanExtra("isContactSizeIsOneAndOpenEditActivity", false)
        // The editImagePosition extra is required, because casting a missing extra to the non-null
        // MediaModel throws.
        mediaModel = intent.getSerializableExtra("editImagePosition") as MediaModel

        if (isOneContactMode) {
            // API 33 and later use the typed getSerializableExtra overload; older versions cast
            // the untyped result.
            contact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("oneContactNumber", Contact::class.java)
            } else {
                intent.getSerializableExtra("oneContactNumber") as Contact?
            }
        }

        // Type 0 loads from mediaModel.path and type 1 decodes mediaModel.drawableId; any other
        // type leaves bitmap null.
        if (mediaModel.mediaType == 0) {
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, getUriForPath(mediaModel.path))
        } else if (mediaModel.mediaType == 1) {
            bitmap = decodeResourceBitmap(mediaModel.drawableId, this)
        }
    }

    /**
     * Type 0 uses the stored path directly, while type 1 is decoded and written to a file first.
     * If decoding fails or the type is unknown, imagePath stays empty.
     */
    private fun prepareImagePath() {
        if (mediaModel.mediaType == 0) {
            imagePath = mediaModel.path
        } else if (mediaModel.mediaType == 1) {
            val bitmap = decodeResourceBitmap(mediaModel.drawableId, this)
            if (bitmap != null) {
                imagePath = saveBitmapToFile(bitmap, false)
            }
        }
    }

    /**
     * Hides the progress bar, then picks one of two toast texts depending on whether UCrop reports
     * an error in the result data.
     */
    private fun showCropError(data: Intent?) = binding.let { binding ->
        binding.progressBar.visibility = View.GONE
        val cropError = data?.let { UCrop.getError(it) }

        if (cropError != null) {
            Toast.makeText(this@EditImageActivity, "-------------", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this@EditImageActivity, "error", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A missing output URI shows crop_image_error; otherwise only a file-scheme URI is copied,
     * through handleFileUri.
     */
    private fun handleCropResult(data: Intent?) = binding.let { binding ->
        resultUri = data?.let { UCrop.getOutput(it) }
        if (resultUri != null) {
            handleFileUri(resultUri!!)
        } else {
            showToast(getString(R.string.crop_image_error), true, 0)
        }
    }

    /**
     * Acts only while the fragment is attached: it hides the cancel button and asks the fragment
     * to remove itself.
     */
    private fun hideCropFragment() = binding.let { binding ->
        cropFragment?.let {
            if (it.isAdded) {
                System.gc()
                binding.errorState.cancelButton.visibility = View.GONE
                it.removeFragmentFromScreen()
            }
        }
    }

    private fun setupToolbarListeners() = binding.let { binding ->
        binding.errorState.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.errorState.cancelButton.setOnClickListener {
            hideCropFragment()
        }
    }

    private fun setupViews() {
    }

    /**
     * Only the first raw contact of contactId is used. Its photo data row is updated if found,
     * otherwise a new row is inserted. IS_SUPER_PRIMARY 1 makes that photo the contact's default.
     * Returns true once the photo row is written; any exception here is caught and gives false.
     */
    private fun saveContactPhoto(contactId: Int, imageBytes: ByteArray, path: String?): Boolean {
        try {
            val rawContactUri = RawContacts.CONTENT_URI
            val cursor = contentResolver.query(
                rawContactUri,
                arrayOf(RawContacts._ID),
                RawContacts.CONTACT_ID + " = " + contactId,
                null,
                null
            )

            if (cursor != null) {
                // A cursor with no rows reports isAfterLast as true, so a contact without raw
                // contacts yields null here.
                val rawContactUriTemp: Uri? = if (!cursor.isAfterLast) {
                    cursor.moveToFirst()
                    val rawContactId = cursor.getLong(0)
                    rawContactUri.buildUpon().appendPath(rawContactId.toString() + "").build()
                } else {
                    null
                }
                cursor.close()

                val values = ContentValues()

                // For raw contact 42 this becomes "raw_contact_id == 42 AND mimetype=='<photo item
                // type>'", selecting that raw contact's photo rows.
                var where = ContactsContract.Data.RAW_CONTACT_ID + " == " + rawContactUriTemp?.let { ContentUris.parseId(it) } + " AND " + ContactsContract.Data.MIMETYPE + "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'"
                val photoUri = ContactsContract.Data.CONTENT_URI
                var cursor = contentResolver.query(
                    photoUri,
                    null,
                    where,
                    null,
                    null
                )

                // -1 means no existing photo row was found, which leads to an insert below.
                var photoRow = -1
                if (cursor != null) {
                    val idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID)
                    if (cursor.moveToFirst()) {
                        photoRow = cursor.getInt(idIdx)
                    }
                    cursor.close()
                }

                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactUriTemp?.let { ContentUris.parseId(it) })
                values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, imageBytes)
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)

                // Update the existing photo row if there is one, otherwise add a new one
                if (photoRow >= 0) {
                    contentResolver.update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = " + photoRow, null)
                } else {
                    contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)
                }
                // On success the caller sees result code 200, and this activity finishes before
                // true is returned.
                setResult(200)
                finish()
                return true

            } else {
                showToast(getString(R.string.contact_not_found), true)
            }

        } catch (_: Exception) {
        }
        return false
    }

    /**
     * Sizes use 1,000,000-byte units. 1,500,000 bytes gives 1 and the image is re-saved as JPEG.
     * 999,999 bytes gives 0 and the image is stored as is. Nothing happens when contact is null.
     * Returns whether the photo was written.
     */
    private fun saveContactImage(): Boolean {
        // If the bytes cannot be read, nothing is written and false is returned.
        var imageBytes = getUriForPath(changedImagePath)?.let { readImageBytes(it, this) }
        if (imageBytes != null) {
            val compressedBitmap: Bitmap
            // Images of a megabyte or more are re-saved before being stored in the contact
            if ((File(changedImagePath).length() / 1000 / 1000) > 0) {
                compressedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, getUriForPath(changedImagePath))
                val resampledImagePath = saveBitmapAsJpeg(compressedBitmap)
                // If the re-saved JPEG is still 1,000,000 bytes or more, no photo is written and
                // false is returned.
                if ((File(resampledImagePath).length() / 1000 / 1000) <= 0) {
                    imageBytes = getUriForPath(resampledImagePath)?.let { readImageBytes(it, this) }
                    if (imageBytes != null) {
                        return contact?.let { saveContactPhoto(it.contactId, imageBytes, resampledImagePath) } == true
                    }
                }
            } else {
                return contact?.let { saveContactPhoto(it.contactId, imageBytes, changedImagePath) } == true
            }
        }
        return false
    }

    /**
     * The fragment is built from the extras of the uCrop intent and added under the
     * "UCropFragment" tag. The same extras are then copied into this activity's option fields.
     */
    private fun setupCropFragment(uCrop: UCrop) {
        cropFragment = uCrop.getFragment(uCrop.getIntent(this).extras)
        cropFragment?.setCallback(this)
        cropFragment?.let {
            supportFragmentManager.beginTransaction().add(R.id.content_container, it, "UCropFragment").commit()
        }

        // read cropping options
        val intent = uCrop.getIntent(this)
        val intentBundle = intent.extras
        if (intentBundle != null) {
            readCropOptions(intentBundle)
        }
    }

    /**
     * Any key missing from extras falls back to the app's own colour, drawable or string resource.
     */
    private fun readCropOptions(extras: Bundle) {
        statusBarColor = extras.getInt(
            "com.yalantis.ucrop.StatusBarColor",
            ContextCompat.getColor(
                this,
                R.color.crop_status_bar_color
            )
        )
        toolbarColor = extras.getInt(
            "com.yalantis.ucrop.ToolbarColor",
            ContextCompat.getColor(
                this,
                R.color.crop_toolbar_color
            )
        )
        cancelIconRes = extras.getInt(
            "com.yalantis.ucrop.UcropToolbarCancelDrawable",
            R.drawable.ic_crop_cancel
        )
        cropIconRes = extras.getInt(
            "com.yalantis.ucrop.UcropToolbarCropDrawable",
            R.drawable.ic_crop_done
        )
        widgetColor = extras.getInt(
            "com.yalantis.ucrop.UcropToolbarWidgetColor",
            ContextCompat.getColor(
                this,
                R.color.crop_toolbar_widget_color
            )
        )
        toolbarTitle = extras.getString("com.yalantis.ucrop.UcropToolbarTitleText")
        // A missing title extra falls back to crop_toolbar_title.
        toolbarTitle = toolbarTitle ?: resources.getString(R.string.crop_toolbar_title)

    }

    /**
     * Only file-scheme URIs are copied; for any other scheme changedImagePath keeps its previous
     * value.
     */
    private fun handleFileUri(resultUri: Uri) {
        if (resultUri.scheme == "file") {
            try {
                isFileScheme = true
                copyImageToCache(resultUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters: readIntentExtras sets mediaModel before prepareImagePath reads it, and
     * imagePath must be set before the source URI is built.
     */
    private fun init() {
        setupToolbarListeners()
        setupViews()
        readIntentExtras()
        prepareImagePath()
        val sourceUri = File(imagePath).getUriForFile(this)
        // The output always goes to "crop image.jpg" in filesDir, so each crop overwrites the
        // previous output; 1f, 1f forces a square.
        val uCrop = UCrop.of(sourceUri, Uri.fromFile(File(this@EditImageActivity.filesDir, "crop image.jpg"))).withAspectRatio(1f, 1f)
        if (uCrop != null) {
            setupCropFragment(uCrop)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap, exifInfo: ExifInfo, imageInputPath: String, imageOutputPath: String?) {
    }

    override fun getFeatureHost(): FeatureHost {
        return this
    }

    /**
     * The progress bar appears only when loading and shown are both true, and the cancel button
     * only when both are false. Mixed values just record isLoading and refresh the menu.
     */
    override fun onLoadingChanged(isLoading: Boolean, isShow: Boolean) {
        binding.let { binding ->
            this.isLoading = isLoading
            invalidateOptionsMenu()
            if (isLoading && isShow) {
                binding.progressBar.visibility = View.VISIBLE
            } else if (!isLoading && !isShow) {
                binding.errorState.cancelButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onCropFinish(result: UCropFragment.UCropResult?) {
        binding.let { binding ->
            when (result?.resultCode) {
                RESULT_OK -> {
                    binding.progressBar.visibility = View.VISIBLE
                    // The crop result, the contact write and finishWithResult all run on the IO
                    // scope. Only the progress and message updates switch to the main thread. The
                    // message says whether the photo was written.
                    coroutineScope.launch {
                        handleCropResult(result.resultData)
                        var saved = false
                        // Outside one-contact mode, saved stays false and the toast below is
                        // skipped, because finishWithResult has already ended the activity.
                        if (isOneContactMode) {
                            saved = saveContactImage()
                        } else {
                            finishWithResult()
                        }
                        withContext(Dispatchers.Main) {
                            binding.progressBar.visibility = View.GONE
                            if (isOneContactMode)
                                showToast(getString(if (saved) R.string.contact_photo_updated else R.string.failure), true)
                        }
                    }
                }

                // This constant comes from the com.yalantis UCrop class, not the imported
                // ucrop.UCrop.
                com.yalantis.ucrop.UCrop.RESULT_ERROR -> {
                    showCropError(result.resultData)
                }

                else -> {
                }
            }
        }
    }

    override fun onComplete() {
    }

    override fun onFailure(bitmapWorkerException: java.lang.Exception) {
    }

    override fun onBackPressed() {
        // A visible progress bar means a crop or contact save is in flight, so back is refused
        // until it ends.
        if (binding.progressBar.visibility == View.VISIBLE) {
            showToast(getString(R.string.please_wait), true, 0)
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
