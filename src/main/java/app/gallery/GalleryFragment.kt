/*
 * Shows a grid of images to pick contact photos from, in one of two modes: images copied into the
 * app's files folder, or bundled drawables. onCreate reads the arguments and starts loading for
 * the chosen mode. In mode 0, pickImages opens a system picker, the chosen images are copied on a
 * background coroutine, and then the list is rebuilt from the folder. Selection is tracked in
 * three places that must stay in step: each MediaModel's check flag, selectedCount, and the
 * hosting GalleryActivity.
 */
package app.gallery

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.RecyclerLoadingBinding
import app.gallery2.ImageAdapter
import app.gallery2.ImageSelectListener
import app.media.MediaModel
import app.ui.AppPaths
import app.ui.showImageDialog
import interfaces.FeatureHost
import com.evmerel.setcontactphoto.activities.BaseActivity
import com.evmerel.setcontactphoto.gallery.activity.GalleryActivity
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.evmerel.setcontactphoto.R.drawable as DrawableIds
import com.evmerel.setcontactphoto.R.string as R_string

class GalleryFragment: Fragment(), FeatureHost, ImageSelectListener {

    companion object FACTORY {
        /**
         * The mode and ids are passed as arguments, which a fragment recreated by the system gets
         * back; onCreate reads them. selectedContactIds is a comma-separated list whose entry
         * count caps the selection.
         */
        fun newInstance(activity: GalleryActivity, galleryType: Int, selectedContactIds: String): GalleryFragment {
            return GalleryFragment().apply {
                this.activity = activity
                arguments = bundleOf("pickerMode" to galleryType, "selectedContactIds" to selectedContactIds)
            }
        }
    }

    /**
     * Set by newInstance and again in onCreate, so a fragment the system recreates also has it.
     */
    private var activity: GalleryActivity? = null
    private var pickerMode = 0

    private lateinit var binding: RecyclerLoadingBinding

    private var adapter: ImageAdapter? = null

    private var selectedContactIds = ""

    /**
     * Non-empty entries of selectedContactIds; its size is the selection cap in onImageSelect.
     */
    private var selectedIds = arrayListOf<String>()

    /**
     * Drives the adapter's selection mode; it becomes false only when selectedCount drops to zero.
     */
    private var hasSelection = false
    /**
     * Counts only this fragment's checked items; refreshImageList resets it and counts again.
     */
    private var selectedCount = 0

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Mode 0 list; index 0 is always the add-photo tile, which has no file path.
     */
    private var galleryImages: ArrayList<MediaModel> = arrayListOf()

    /**
     * Mode 1 list; each call to loadDeviceImages appends to it.
     */
    private var deviceImages: ArrayList<MediaModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated here rather than in onCreateView because dispatchByMode, which runs from
        // onCreate, already touches the views.
        binding = RecyclerLoadingBinding.inflate(layoutInflater)

        activity = requireActivity() as GalleryActivity
        pickerMode = requireArguments().getInt("pickerMode")
        selectedContactIds = requireArguments().getString("selectedContactIds", "")
        // Besides parsing the ids, this also starts loading for the current mode.
        parseSelectedIds()
    }

    override fun onDestroy() {
        // A copy still running when the user leaves stops here, before it refreshes this
        // fragment's list.
        scope.cancel()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val pickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handlePickResult(it)
        }

    private fun setupRecycler() {
        binding.recyclerView.setEmptyView(binding.emptyView.llEmptyViewMain)
        binding.recyclerView.setEmptyData(getString(R_string.empty_image_list), false)

        // Stays null when there is no activity, and every later adapter call then does nothing.
        adapter = activity?.let { ImageAdapter(it, this@GalleryFragment, pickerMode) }

        adapter?.let {
            // In mode 0, loadGalleryAsync fills galleryImages with the add tile before it calls
            // this.
            if (galleryImages.size > 0)
                it.setItems(galleryImages)
        }

        binding.recyclerView.adapter = adapter
    }

    private fun loadDeviceImages() {
        // mediaType 1 marks an item shown from a drawable id rather than from a file.
        AppPaths.getDefaultImageIds().forEach { drawableId ->
            deviceImages.add(
                MediaModel(
                    mediaType = 1,
                    drawableId = drawableId
                )
            )
        }

        adapter?.setItems(deviceImages)
    }

    private fun showLoading() {
        binding.progressBar.isVisible = true
    }

    // 0: images stored in the app's files folder, 1: bundled drawables
    private fun dispatchByMode() {
        // Any other mode value loads nothing, which leaves the empty view showing.
        when (pickerMode) {
            0 -> {
                showLoading()

                loadGalleryAsync()
            }
            1 -> {
                setupRecycler()
                loadDeviceImages()
            }
        }
    }

    private fun handlePickResult(result: ActivityResult) {
        BaseActivity.setResumeAdAllowed(false)

        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val uris = mutableListOf<Uri>()

            // clipData is set when several images are chosen, as EXTRA_ALLOW_MULTIPLE permits; a
            // single pick arrives in data instead. For example, three picks give a clip with
            // itemCount 3.
            val clip = data?.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) {
                    uris.add(clip.getItemAt(i).uri)
                }
            } else {
                data?.data?.let { uris.add(it) }
            }

            // A cancelled picker has a result code other than RESULT_OK and copies nothing.
            copyUrisToCache(uris)
        }
    }

    private fun copyUrisToCache(uris: List<Uri>) {
        val dir = File(requireContext().filesDir, getString(R_string.image_folder_name))
        if (!dir.exists()) dir.mkdirs()
        // Taken here, so the copy below never asks a fragment that the user has left for its
        // context.
        val resolver = requireContext().contentResolver

        binding.progressBar.isVisible = true
        scope.launch(Dispatchers.IO) {
            uris.forEach { uri ->
                // keep only the last path segment so the copy stays inside dir
                val name = File(resolveFileName(uri, resolver)).name
                val output = File(dir, name)
                // An existing file with the same name is kept, not overwritten. Picking "a.jpg"
                // twice therefore leaves the first copy.
                if (!output.exists()) {
                    try {
                        resolver.openInputStream(uri).use { input ->
                            FileOutputStream(output).use { out -> input?.copyTo(out) }
                        }
                    } catch (e: Exception) {
                        // A failure on one uri is printed, and the loop goes on to the next uri.
                        e.printStackTrace()
                    }
                }
            }

            // View updates must run on the main thread.
            withContext(Dispatchers.Main) {
                refreshImageList()
                binding.progressBar.isVisible = false
            }
        }

    }

    private fun loadGalleryAsync() {
        // Runs on the scope's IO dispatcher, but the list holds only the add tile, so all the work
        // happens in the main-thread block.
        scope.launch {
            val list = arrayListOf<MediaModel>()

            withContext(Dispatchers.Main) {
                binding.progressBar.isVisible = false

                galleryImages.clear()
                list.add(MediaModel(mediaType = 0, drawableId = DrawableIds.ic_add_photo))
                galleryImages.addAll(list)

                setupRecycler()
                refreshImageList()
            }
        }
    }

    private fun resolveFileName(uri: Uri, resolver: ContentResolver): String {
        var name: String? = null
        // A null projection asks for all columns, and the provider may still omit DISPLAY_NAME.
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (idx != -1) name = cursor.getString(idx)
            }
        }
        // A null or empty name becomes a random UUID with ".jpg".
        return name?.ifEmpty { "${UUID.randomUUID()}.jpg" } ?: "${UUID.randomUUID()}.jpg"
    }

    private fun parseSelectedIds() {
        dispatchByMode()

        // Splitting "" gives one empty entry, which the check below drops. "12,34" yields two ids,
        // which caps the selection at 2.
        val ids = selectedContactIds.split(",")

        ids.forEach { id ->
            if (id != "")
                selectedIds.add(id)
        }
    }

    private fun refreshImageList() {
        activity?.refreshSelection()

        selectedCount = 0

        // Collected before the list is cleared, so that checked files stay checked after the
        // rebuild.
        val previouslySelectedPaths = galleryImages
            .filter { it.check == true }
            .map { it.path }
            .toSet()

        galleryImages.clear()

        val dir = File(requireContext().filesDir, getString(R_string.image_folder_name))
        if (dir.exists()) {
            val files = dir.listFiles()

            val out = galleryImages.map { it.path }.toSet()

            files?.forEach { file ->
                if (!out.contains(file.path)) {
                    galleryImages.add(
                        MediaModel(
                            path = file.path,
                            mediaType = 0,
                            timestamp = file.lastModified()
                        )
                    )
                }
            }
        }

        // Sorted newest first. The add tile is inserted after the sort, so it stays at index 0.
        if (galleryImages.size > 1)
            galleryImages.sortWith(ModifiedDescComparator())

        galleryImages.add(0, MediaModel(mediaType = 0, drawableId = DrawableIds.ic_add_photo))

        galleryImages.forEach { image ->
            if (image.path in previouslySelectedPaths) {
                image.check = true
                // Each restored item is reported to the activity again as selected.
                selectedCount++
                activity?.toggleSelection(image = image, remove = false)
            }
        }

        adapter?.setItems(galleryImages)

        // Forces a full redraw after setItems.
        binding.recyclerView.adapter?.notifyDataSetChanged()

        binding.progressBar.isVisible = false

    }

    /**
     * Picks any image type and allows several at once; the result goes to handlePickResult.
     */
    override fun pickImages() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        pickLauncher.launch(intent)
    }

    override fun onImageClick(image: MediaModel) {
        activity?.let { showImageDialog(activity = it, image = image) }
    }

    override fun onImageSelect(image: MediaModel) {
        if (image.check) {
            image.check = false
            selectedCount--
            activity?.toggleSelection(image = image, remove = true)!!

            if (selectedCount == 0) {
                hasSelection = false
            }

        } else {

            // Compares the activity's total selected count, not selectedCount, with the number of
            // contact ids. With 2 ids and 2 already selected, a third tap only shows the toast.
            if (activity?.getSelectedCount()!! < selectedIds.size) {
                image.check = true
                hasSelection = true
                selectedCount++
                activity?.toggleSelection(image = image, remove = false)!!
            } else {
                activity?.showToast(getString(R_string.selection_limit_reached), true)
            }
        }

        adapter?.setSelectionMode(has = hasSelection)
    }

    override fun onComplete() {

    }

    /**
     * Unlike onImageSelect, this does not call toggleSelection on the activity.
     */
    fun deselectImage(image: MediaModel) {
        image.check = false
        selectedCount--

        if (selectedCount == 0)
            hasSelection = false

        adapter?.setSelectionMode(hasSelection)
    }
}
