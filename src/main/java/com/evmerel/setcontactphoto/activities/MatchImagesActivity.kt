/*
 * Lets the user confirm pairs of contacts and images received from the launching intent, then
 * writes each image as its contact's photo. Two RecyclerViews show the contacts and images side by
 * side, and pairing is purely by index: contacts[i] goes with imageItems[i]. The user can drag
 * images to re-pair them, replace a contact through ContactActivity, or edit an image through
 * EditImageActivity. Both of those return through result launchers that overwrite the entry at the
 * remembered position. The toolbar save icon runs saveMatches on an IO coroutine, then returns to
 * the main thread to report, set the result and finish, and the visible progress bar blocks back
 * navigation meanwhile.
 */
package com.evmerel.setcontactphoto.activities

import app.picker.ContactMatchAdapter
import app.picker.ImageMatchAdapter
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.databinding.ActivityMatchImagesBinding
import com.simplemobiletools.commons.models.contacts.Contact
import interfaces.FeatureHost
import interfaces.OnCompleteListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaModel
import app.ui.AdConsentUtils
import app.ui.decodeResourceBitmap
import app.ui.getUriForPath
import app.ui.readImageBytes
import app.ui.saveBitmapAsJpeg
import app.ui.saveBitmapToFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections

class MatchImagesActivity : BaseActivity<ActivityMatchImagesBinding>(
    ActivityMatchImagesBinding::inflate
), View.OnClickListener, FeatureHost, OnCompleteListener {

    private lateinit var matchImageAdapter: ImageMatchAdapter

    private lateinit var matchContactAdapter: ContactMatchAdapter

    private val imageItems: ArrayList<MediaModel> = arrayListOf()

    private val contacts: ArrayList<Contact> = arrayListOf()

    /**
     * Index in contacts that the pending contact pick will replace. It is set in openContactPicker
     * just before launching and is -1 until then.
     */
    private var selectedContactPosition: Int = -1

    /**
     * Index in imageItems that the pending edit result will replace; it is set in openEditor
     * before launching.
     */
    private var selectedImagePosition: Int = -1

    private var selectedContact: Contact? = null

    private var selectedImagePath: String = ""

    /**
     * Pairs read from the intent. When the extra is missing this is null, both lists stay empty
     * and saving writes nothing.
     */
    private var matchItems: ArrayList<Pair<Contact, MediaModel>>? = arrayListOf()

    /**
     * Background scope for the save, which runs provider queries and file reads off the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val contactLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Android 13 and later use the typed getSerializable overload; older versions use the
            // untyped one with a cast.
            selectedContact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.extras?.getSerializable(
                    "changeContact",
                    Contact::class.java
                )
            } else {
                result.data?.extras?.getSerializable("changeContact") as Contact?
            }

            // A missing extra keeps the old contact, but the adapter is refreshed either way.
            if (selectedContact != null) {
                contacts[selectedContactPosition] = selectedContact!!
            }
            matchContactAdapter.setContacts(contacts)
        }
    }

    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // The edited image comes back as a file path, so the entry becomes mediaType 0 even if
            // it was a bundled drawable before.
            selectedImagePath = result.data?.extras?.getString("changeImagePath")!!
            imageItems[selectedImagePosition].path = selectedImagePath
            imageItems[selectedImagePosition].mediaType = 0
            matchImageAdapter.setImages(imageItems)
        }
    }

    private fun setupBanner() {
        AdConsentUtils.loadBanner(this, binding.layoutBanner.container)
        AdConsentUtils.loadInterstitialAd(this)
    }

    private fun readIntentData() {
        // This is an unchecked cast, so the extra must have been put in as a Serializable
        // ArrayList of Pair values.
        matchItems =
            intent.getSerializableExtra("contactIdAndMediaModel") as ArrayList<Pair<Contact, MediaModel>>?
    }

    private fun setClickListeners() {
        binding.toolbar.iconView.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
    }

    /**
     * Writes the photo to the contact's first raw contact. An existing photo data row is updated,
     * otherwise a new row is inserted. IS_SUPER_PRIMARY makes the photo the contact's default.
     * Returns true once the photo row is written; any exception leaves that contact unchanged and
     * gives false.
     */
    private fun saveContactPhoto(id: Int, photo: ByteArray, filePath: String): Boolean {
        try {
            var rawContactUri: Uri? = null
            // The selection builds the contact id straight into the query string, and only the
            // first matching raw contact is used.
            val cursor = contentResolver.query(
                RawContacts.CONTENT_URI,
                arrayOf(BaseColumns._ID),
                RawContacts.CONTACT_ID + " = " + id,
                null,
                null
            )
            if (cursor != null) {
                if (!cursor.isAfterLast) {
                    cursor.moveToFirst()
                    val rawContactId = cursor.getLong(0)
                    rawContactUri =
                        RawContacts.CONTENT_URI.buildUpon().appendPath("" + rawContactId).build()
                }
                cursor.close()
            }

            val values = ContentValues()
            val photoSelection = (Data.RAW_CONTACT_ID + " == " + rawContactUri?.let { ContentUris.parseId(it) } +
                    " AND " + Data.MIMETYPE + "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'")
            val cursorPhoto = contentResolver.query(Data.CONTENT_URI, null, photoSelection, null, null)
            // dataId stays -1 when the raw contact has no photo row yet, which selects the insert
            // branch below.
            var dataId = -1
            if (cursorPhoto != null) {
                val idIdx = cursorPhoto.getColumnIndexOrThrow(BaseColumns._ID)
                if (cursorPhoto.moveToFirst()) {
                    dataId = cursorPhoto.getInt(idIdx)
                }
                cursorPhoto.close()
            }
            values.put(Data.RAW_CONTACT_ID, rawContactUri?.let { ContentUris.parseId(it) })
            values.put(Data.IS_SUPER_PRIMARY, 1)
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
            values.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
            if (dataId >= 0) {
                contentResolver.update(Data.CONTENT_URI, values, BaseColumns._ID + " = " + dataId, null)
            } else {
                contentResolver.insert(Data.CONTENT_URI, values)
            }
            return true
        } catch (e: Exception) {

        }
        return false
    }

    private fun setUpAdapters() {
        matchImageAdapter = ImageMatchAdapter(this, imageItems, this)
        binding.rvImages.adapter = matchImageAdapter
        matchContactAdapter = ContactMatchAdapter(this, contacts)
        binding.rvContacts.adapter = matchContactAdapter
    }

    /**
     * The loop runs over matchItems indices but reads imageItems and contacts. Dragging reorders
     * only imageItems, so after a drag an image is saved to whichever contact now shares its
     * index. mediaType 0 is a file path; mediaType 1 is a bundled drawable. Returns false when a
     * photo write failed.
     */
    private fun saveMatches(): Boolean {
        var allWritten = true
        if (matchItems != null) {
            for (i in matchItems!!.indices) {
                // For mediaType 0 the file is read through a content URI. A null URI or unreadable
                // bytes skip this pair.
                if (imageItems[i].mediaType == 0) {
                    val uri = getUriForPath(imageItems[i].path!!)
                    val imageBytes: ByteArray? = if (uri != null) {
                        readImageBytes(uri, this)
                    } else {
                        null
                    }

                    if (imageBytes != null) {
                        // Files of 1 MB or more are re-encoded first and only saved if the result is smaller
                        if (File(imageItems[i].path!!).length() / 1000 / 1000 > 0) {
                            val currentBitmap = MediaStore.Images.Media.getBitmap(
                                contentResolver,
                                getUriForPath(imageItems[i].path!!)
                            )
                            if (currentBitmap != null) {
                                // saveBitmapAsJpeg returns a new file path, and that file's size
                                // is checked the same way.
                                val newFilePath = saveBitmapAsJpeg(
                                    currentBitmap
                                )
                                if (File(newFilePath).length() / 1000 / 1000 <= 0) {
                                    val uri = getUriForPath(newFilePath)
                                    val photo: ByteArray? = if (uri != null) {
                                        readImageBytes(uri, this)
                                    } else {
                                        null
                                    }

                                    if (photo != null) {
                                        // saveContactPhoto sits left of the &&, so it still runs
                                        // after an earlier failure, and only the flag keeps the
                                        // failure.
                                        allWritten = saveContactPhoto(
                                            contacts[i].contactId,
                                            photo,
                                            newFilePath
                                        ) && allWritten
                                    }
                                }
                            } else {
                                // This runs on the IO coroutine, so the toast is posted to the UI
                                // thread.
                                runOnUiThread { showErrorToast() }
                            }
                        } else {
                            allWritten = saveContactPhoto(contacts[i].contactId, imageBytes, imageItems[i].path!!) && allWritten
                        }
                    }
                } else if (imageItems[i].mediaType == 1) {
                    // For mediaType 1 the drawable is decoded and compressed into memory at JPEG
                    // quality 100. The photo bytes come from this stream, not from the path that
                    // saveBitmapToFile returns.
                    val currentBitmap =
                        decodeResourceBitmap(imageItems[i].drawableId!!, this)
                    val stream = ByteArrayOutputStream()
                    currentBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    val photo = stream.toByteArray()
                    if (currentBitmap != null) {
                        allWritten = saveContactPhoto(
                            contacts[i].contactId,
                            photo,
                            saveBitmapToFile(currentBitmap, false)
                        ) && allWritten
                    }
                }
            }
        }
        // True when no attempted write failed, including when matchItems is null.
        return allWritten
    }

    private fun showErrorToast() {
        showToast(getString(R.string.image_load_error), true)
    }

    /**
     * Order matters here: the intent must be read and the adapters created before populateLists,
     * which fills the lists and calls the lateinit adapters.
     */
    private fun init() {
        setupBanner()
        readIntentData()
        setUpToolbar()
        setUpAdapters()
        setClickListeners()
        populateLists()

        // Only up and down drags are allowed. Swipe directions are 0, so swiping is off and
        // onSwiped has nothing to handle.
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.absoluteAdapterPosition
                val toPosition = target.absoluteAdapterPosition
                // Only imageItems is swapped. For example, dragging image 0 onto row 1 pairs it
                // with contacts[1] and the old image 1 with contacts[0].
                Collections.swap(imageItems, fromPosition, toPosition)
                matchImageAdapter.notifyItemMoved(fromPosition, toPosition)

                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }
        })
        touchHelper.attachToRecyclerView(binding.rvImages)
    }

    private fun setUpToolbar() {
        binding.toolbar.titleView.text = getString(R.string.match_images)
        binding.toolbar.iconView.visibility = View.VISIBLE
        binding.toolbar.iconView.setImageResource(R.drawable.ic_save)
    }

    private fun populateLists() {
        // Both lists are filled in intent order, which sets up the index pairing.
        matchItems?.forEach { pair ->
            contacts.add(pair.first)
            imageItems.add(pair.second)
        }
        matchImageAdapter.setImages(imageItems)
        matchContactAdapter.setContacts(contacts)
    }

    override fun openEditor(position: Int) {
        // The position is remembered so that editLauncher can write the result back to the same
        // entry.
        selectedImagePosition = position
        // The whole MediaModel at that position is passed to the editor.
        val intent = Intent(this, EditImageActivity::class.java)
            .putExtra("editImagePosition", imageItems[position])

        editLauncher.launch(intent)
    }

    override fun openContactPicker(position: Int) {
        selectedContactPosition = position
        // Joins the current contact ids with a trailing comma; for example, contacts 5 and 9 give
        // "5,9,". The string is passed along with the isMatchActivity flag.
        val contactIds = java.lang.StringBuilder()
       contacts.forEach {
           contactIds.append(it.contactId.toString())
           contactIds.append(",")
       }
        val intent = Intent(this, ContactActivity::class.java)
            .putExtra("isMatchActivity", true)
            .putExtra("selectContactIds", contactIds.toString())
        contactLauncher.launch(intent)
    }

    /**
     * Returns this activity, which implements FeatureHost itself.
     */
    override fun getFeatureHost(): FeatureHost {
        return this
    }

    override fun onBackPressed() {
        // A visible progress bar means a save is running, so leaving is refused until it finishes.
        if (binding.progressBar.visibility == View.VISIBLE) {
            showToast(getString(R.string.saving_in_progress), true, 0)
        } else {
            super.onBackPressed()
            // The interstitial is shown after the activity has started finishing.
            AdConsentUtils.showInterstitial(this)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.toolbarIcon -> {
                // The bar is shown before the launch, so back presses are already blocked when the
                // save starts.
                binding.progressBar.visibility = View.VISIBLE
                scope.launch {
                    val saved = saveMatches()
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        // The message says whether every photo was written.
                        showToast(getString(if (saved) R.string.contact_photos_saved else R.string.failure), true)
                        // Result code 200 is set whether or not every write succeeded.
                        setResult(200)
                        finish()
                    }
                }
            }
        }
    }

    override fun onComplete() {
        // Reloads the banner and the interstitial through setupBanner.
        setupBanner()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
