/*
 * Lets the user pick one image for each contact passed in, from two tabs (saved and gallery), and
 * shows the picks in a removable strip. Contact ids arrive as a comma-separated extra; they are
 * resolved to contacts and also handed to both tab fragments. Picks are kept in selection order
 * through selectedPairs, and picks are matched to contacts by position. When the counts match,
 * tapping the title opens the edit screen for a single pair or the match screen for several. A
 * child result of 200 is passed back and this screen closes.
 */
package com.evmerel.setcontactphoto.gallery.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.picker.GalleryPagerAdapter
import app.picker.ImageDeleteAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.activities.BaseActivity
import com.evmerel.setcontactphoto.activities.EditImageActivity
import com.evmerel.setcontactphoto.activities.MatchImagesActivity
import app.binding.TabPagerBinding
import com.simplemobiletools.commons.helpers.ContactsHelper
import com.simplemobiletools.commons.models.contacts.Contact
import app.gallery.GalleryFragment
import interfaces.CompletionListener
import interfaces.FeatureHost
import app.media.MediaModel
import app.ui.AdConsentUtils
import java.io.File

class GalleryActivity : BaseActivity<TabPagerBinding>(TabPagerBinding::inflate),FeatureHost,
    View.OnClickListener, CompletionListener {

    /**
     * Resolved contacts. Their order decides which image each contact receives.
     */
    private var selectedContacts = ArrayList<Contact>()
    /**
     * Raw id string from the intent, passed unchanged to both fragments.
     */
    private var selectedContactIds = ""
    /**
     * Picked images, shown in the strip. They never outnumber selectedContacts because
     * toggleSelection refuses extra picks.
     */
    private var selectedMedia = ArrayList<MediaModel>()
    /**
     * Rebuilt from scratch on every openNextScreen call.
     */
    private val pairsForMatch = ArrayList<Pair<Contact, MediaModel>>()

    /**
     * Kept so that a deselection from the strip can be sent back to the fragment that owns the
     * image.
     */
    private var savedFragment: GalleryFragment? = null
    private var galleryFragment: GalleryFragment? = null

    private var mediaAdapter: ImageDeleteAdapter? = null

    override fun getFeatureHost(): FeatureHost = this


    /**
     * Each picked image with its index at the time it was picked. sortMedia orders selectedMedia
     * by position in this list.
     */
    private val selectedPairs = ArrayList<Pair<MediaModel, Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()


    }

    private fun init() {
        setupToolbar()
        loadSelectedContacts()
        setClickListeners()
        setupTabs()
        setupGrid()
        selectDefaultTab()
    }

    private fun setupToolbar() {
        with(binding) {
            AdConsentUtils.loadBanner(this@GalleryActivity, titleBar.toolbar)
        }

    }

    private fun loadSelectedContacts() {
        @Suppress("DEPRECATION")
        selectedContactIds = intent.getStringExtra("selectContactIds").toString()
        // For "12,,34", the empty middle part is skipped and ids 12 and 34 are looked up. Ids that
        // fail to parse or match no contact are dropped.
        selectedContactIds.split(",").toTypedArray().forEach {
            if (it != "") {
                try {
                    ContactsHelper(this).getContactWithId(Integer.parseInt(it))?.run {
                        selectedContacts.add(this)
                    }
                } catch (e: Exception) {
                }
            }
        }

    }

    private fun setClickListeners() {
        with(binding) {
            logoView.setOnClickListener(this@GalleryActivity)
            titleText.setOnClickListener(this@GalleryActivity)
        }

    }

    private fun setupTabs() {
        val titles = ArrayList<String>()

        titles.add(getString(R.string.saved))
        titles.add(getString(R.string.gallery))

        // The ordering 0 then 1 matches the adapter's page order and the titles list, so tab 0 is
        // Saved and tab 1 is Gallery.
        savedFragment = GalleryFragment.FACTORY.newInstance(this, 0, selectedContactIds)
        galleryFragment = GalleryFragment.FACTORY.newInstance(this, 1, selectedContactIds)

        val adapter = GalleryPagerAdapter(
            supportFragmentManager, lifecycle, this,
            2,
            savedFragment!!,
            galleryFragment!!
        )

        val viewPager = binding.pager
        viewPager.adapter = adapter

        val tabLayout = binding.tabLayout

        TabLayoutMediator(
            tabLayout, viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                tab.text = titles[position]
            }
        ).attach()
    }

    private fun setupGrid() {
        with(binding) {
            recyclerView.setEmptyView(emptyView.llEmptyViewMain)
        }

        mediaAdapter = ImageDeleteAdapter(this, selectedMedia,this)

        binding.recyclerView.setAdapter(mediaAdapter)
    }

    /**
     * Opens on Saved when the app folder holds at least one image file, and on Gallery otherwise.
     */
    private fun selectDefaultTab() {
        val savedImages = getSavedImages(this)

        if (savedImages.isNotEmpty()) {
            binding.pager.setCurrentItem(0)
            val mTab = binding.tabLayout.getTabAt(0)
            mTab?.select()
        } else {
            binding.pager.setCurrentItem(1)
            val mTab = binding.tabLayout.getTabAt(1)
            mTab?.select()
        }
    }

    /**
     * Looks in a folder under the private files directory. A null listFiles result counts as
     * empty, and extensions are matched case-sensitively against jpg, png and jpeg.
     */
    private fun getSavedImages(context: Context): List<File>{
        val directory = File(context.filesDir, context.getString(R.string.app_folder_name))

        return if (directory.exists() && directory.isDirectory) {
            directory.listFiles()?.filter { it.isFile && (it.extension == "jpg" || it.extension == "png" || it.extension == "jpeg") } ?: emptyList()
        } else {
            emptyList()
        }
    }


    /**
     * The logo acts as back, and the title text acts as the done button.
     */
    override fun onClick(view: View?) {
        with(binding) {
            if (view == logoView) {
                onBackPressed()
            } else if (view == titleText) {
                openNextScreen()
            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelection(image: MediaModel, remove: Boolean) {
        if (remove) {
            selectedMedia.remove(image)
            selectedPairs.removeAll { it.first == image }

            getSelectedCount()
        } else {
            if (selectedContacts.size > selectedMedia.size) {
                if (image.mediaType == 0) {
                    image.mediaType = 0
                }
                selectedMedia.add(image)
                selectedPairs.add(Pair(image, selectedMedia.size - 1))

                getSelectedCount()
            } else {
                showToast(getString(R.string.max_images_selected), true)
            }
        }
        sortMedia()
        updateDoneButton()
        when {
            selectedMedia.size == 0 -> {
                with(binding) {
                    headerLayout.visibility = View.GONE
                    dividerView.visibility = View.GONE
                }

            }

            selectedMedia.size == 1 -> {
                with(binding) {
                    headerLayout.visibility = View.VISIBLE
                    dividerView.visibility = View.VISIBLE

                    footerText.text = getString(R.string.selected) + " " + selectedMedia.size + " image"
                }
            }

            else -> {
                with(binding) {
                    headerLayout.visibility = View.VISIBLE
                    dividerView.visibility = View.VISIBLE

                    footerText.text = getString(R.string.selected) + " " + selectedMedia.size + " images"
                }
            }
        }
        mediaAdapter?.setImages(selectedMedia)


    }
    /**
     * Pairs contact i with image i and requires equal counts; otherwise a toast states how many
     * images are needed. One pair goes to EditImageActivity with the contact and its image;
     * several pairs go to MatchImagesActivity as one list.
     */
    private fun openNextScreen() {

        pairsForMatch.clear()

        if (selectedMedia.size == selectedContacts.size) {

            for (i in 0 until selectedContacts.size) {
                pairsForMatch.add(Pair(selectedContacts[i], selectedMedia[i]))
            }

            if (pairsForMatch.size == 1) {
                val intent= Intent(this, EditImageActivity::class.java)


                intent.putExtra("isContactSizeIsOneAndOpenEditActivity", true)
                intent.putExtra("oneContactNumber", pairsForMatch[0].first)
                intent.putExtra("editImagePosition",pairsForMatch[0].second)
                resultLauncher.launch(intent)
            } else {
                val intent= Intent(this, MatchImagesActivity::class.java)

                intent.putExtra("contactIdAndMediaModel", pairsForMatch)
                resultLauncher.launch(intent)
            }

        } else {
            showToast(
                getString(R.string.select_images_for_contacts, selectedContacts.size),
                true
            )
        }

    }

    /**
     * Only the background changes. The button stays clickable, and openNextScreen checks the
     * counts again.
     */
    private fun updateDoneButton() {
        val shouldEnable = selectedContacts.size == selectedMedia.size

        binding.titleText.setBackgroundResource(if (shouldEnable) R.drawable.bg_button_enabled else R.drawable.bg_button_disabled)
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts. Any
     * result code other than 200 leaves the current selection as it is.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == 200) {
            setResult(200)
            finish()
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun refreshSelection() {
        selectedPairs.clear()

        selectedMedia.forEachIndexed { index, image ->
            selectedPairs.add(Pair(image, index))
        }

        val imageOnlyList = selectedMedia.filter { it.mediaType == 1 }.toList()

        selectedMedia.clear()
        selectedMedia.addAll(imageOnlyList)
        sortMedia()

        mediaAdapter?.setImages(selectedMedia)
    }

    private fun sortMedia() {
        selectedMedia.sortWith { image1, image2 ->
            comparePairOrder(selectedPairs, image1, image2)

        }
    }

    /**
     * Returns the difference of the two positions in pairsList. With pairs [A, B], comparing B to
     * A gives 1 - 0 = 1, so B sorts after A. An image missing from the list gets -1 and sorts
     * first.
     */
    private fun comparePairOrder(
        pairsList: ArrayList<Pair<MediaModel, Int>>,
        image1: MediaModel,
        image2: MediaModel
    ): Int {
        val index1 = pairsList.indexOfFirst { it.first == image1 }
        val index2 = pairsList.indexOfFirst { it.first == image2 }

        return index1 - index2
    }

    fun getSelectedCount(): Int {
        return  selectedMedia.size
    }

    /**
     * Reloads the banner after a completion callback.
     */
    override fun onComplete() {
        setupToolbar()
    }

    /**
     * Removes the image from the strip and tells the fragment for its mediaType (0 is saved, 1 is
     * gallery) to clear its own mark. The done button, header and count text are then refreshed as
     * in toggleSelection.
     */
    override fun onImageDeselected(image: MediaModel) {
        selectedMedia.remove(image)
        when {
            image.mediaType == 0 -> {
                savedFragment?.deselectImage(image)
            }

            image.mediaType == 1 -> {
                galleryFragment?.deselectImage(image)
            }
        }
        updateDoneButton()
        when {
            selectedMedia.size == 0 -> {
                with(binding) {
                    headerLayout.visibility = View.GONE
                    dividerView.visibility = View.GONE
                }

            }

            selectedMedia.size == 1 ->
                binding.footerText.text = getString(R.string.selected) + " " + selectedMedia.size + " image"


            else ->
                binding.footerText.text = getString(R.string.selected) + " " + selectedMedia.size + " images"

        }
        mediaAdapter?.setImages(selectedMedia)
    }
}
