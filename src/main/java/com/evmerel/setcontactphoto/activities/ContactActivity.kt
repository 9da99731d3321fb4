/*
 * Shows the device's contacts grouped under letter headers and lets the user search them and pick
 * some. In match mode the user picks one contact, which is returned to the caller; otherwise up to
 * ten can be picked and sent to GalleryActivity. onCreate runs init, and readIntentExtras chooses
 * between loadContacts, which loads every contact that has a number, and loadNewInsertedContacts,
 * which loads only the ids saved under NEW_INSERT_CONTACT_IDS. The adapter is built on the same
 * items list that both loaders fill, while filteredContacts holds search results and
 * selectedContacts holds the picked contacts. The search field, back press and refresh all switch
 * the adapter between items and filteredContacts.
 */
package com.evmerel.setcontactphoto.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import app.picker.ContactAdapter
import listeners.FeatureCallback
import interfaces.FeatureHost
import app.ui.AdConsentUtils
import app.ui.getFirstLetter
import app.ui.hideKeyboard
import com.common.module.storage.AppPref
import com.evmerel.setcontactphoto.R
import app.binding.RecyclerLayoutBinding
import com.evmerel.setcontactphoto.gallery.activity.GalleryActivity
import com.simplemobiletools.commons.extensions.getNameLetter
import com.simplemobiletools.commons.helpers.ContactsHelper
import com.simplemobiletools.commons.models.contacts.Contact
import com.simplemobiletools.commons.models.contacts.ContactCommonModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Acts as its own FeatureHost, so the adapter reports taps through keepSelectionId, and as a
 * FeatureCallback, whose onComplete reloads the ads.
 */
class ContactActivity : BaseActivity<RecyclerLayoutBinding>(RecyclerLayoutBinding::inflate), View.OnClickListener , FeatureHost,
    FeatureCallback {

    /**
     * Stays null until setupRecyclerView runs, so the adapter?. calls made before then do nothing.
     */
    private var adapter: ContactAdapter? = null

    private var selectMode = false

    private var sameLetterAsLast = false

    /**
     * Read from the intent. When set, selection is limited to one contact, the contacts in
     * selectContactIds are left out of the list, the pick is returned as a result, and no
     * interstitial is shown on exit.
     */
    private var isMatchActivity = false

    private var isViewClickNewInsertedContact = false

    /**
     * Holds header models and Contact rows in display order. The adapter receives this same list
     * at construction.
     */
    private var items = ArrayList<ContactCommonModel>()

    private var lastFirstLetter = ""

    /**
     * Kept in tap order. In match mode only element 0 is returned.
     */
    private var selectedContacts = ArrayList<Contact>()
    /**
     * Cleared and refilled by each query, so it only holds the results of the latest search text.
     */
    private var filteredContacts = ArrayList<Contact>()

    private var selectContactIds: String = ""

    /**
     * Registered as a field initializer, so the launcher exists before the activity is created, as
     * the Activity Result API requires.
     */
    private var galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onGalleryResult(result)
        }


    /**
     * readIntentExtras starts loading before setupRecyclerView creates the adapter. The loaders'
     * adapter?. calls are skipped until then, and the adapter later picks up whatever is already
     * in items.
     */
    private fun init() {

        setupToolbar()
        readIntentExtras()
        setClickListeners()
        setupRecyclerView()
        setupSearch()
        updateAutoSyncVisibility()
        setupRefresh()
        setupScrollListener()

    }


    /** region Data2 */

    @SuppressLint("SetTextI18n")
    private fun submitContacts(contacts: List<Contact>) {
        // Local, so it resets on every call, while lastFirstLetter keeps its value between calls.
        var lastLetter: String? = null
        // تجميع العناصر وفقاً للعنوان
        for (contact in contacts) {
            // lastFirstLetter is a field, so the comparison carries over from past calls. A header is
            // added only when getNameLetter changes, e.g. "Anna", "Adam", "Ben" gives A, Anna,
            // Adam, B, Ben.
            sameLetterAsLast = lastFirstLetter == getFirstLetter(contact.nameToDisplay)
            if (!sameLetterAsLast) {
                lastFirstLetter = getFirstLetter(contact.nameToDisplay)
                val firstLetter = contact.nameToDisplay.getNameLetter()
                if (lastLetter != firstLetter) {
                    val header = ContactCommonModel(title = firstLetter)
                    items.add(header)
                    lastLetter = firstLetter
                }
                items.add(contact)
            } else {
                items.add(contact)
            }
        }

        // إظهار المحتوى
        runOnUiThread {
            showContent()
        }

        // إزالة العناصر بناءً على selectContactIds إذا كانت الحالة مطابقة
        if (isMatchActivity) {
            val ids = selectContactIds.split(",")
            for (id in ids) {
                if (id != "") {
                    // The id is compared as text with contactId.toString(), so an entry that is
                    // not a number matches nothing.
                    items.removeAll { it is Contact && id == it.contactId.toString() }
                }
            }
        }
    }

    /**
     * Makes visible the search field and count text that loadNewInsertedContacts hid, then shows
     * items.
     */
    private fun showContent() {
            binding.emptyState.searchField.setVisibility(View.VISIBLE)
            binding.countText.setVisibility(View.VISIBLE)
            adapter?.updateContacts(this@ContactActivity.items)
            adapter?.notifyDataSetChanged()
    }

    /** endregion */

    /** region Data */

    private fun loadContacts() {

        // Clears the list and the selection, and shows the loading placeholder until
        // onContactsLoaded swaps it.
        binding.recyclerView.setEmptyData(getString(R.string.loading_contacts) , true)
        items.clear()
        adapter?.notifyDataSetChanged()
        selectMode = false
        selectedContacts.clear()
        binding.countText.text = selectedContacts.size.toString() + getString(R.string.selected)
        // showOnlyContactsWithNumbers = true leaves out contacts that have no phone number. The
        // result arrives through onContactsLoaded.
        ContactsHelper(this).getContacts( false,  false, showOnlyContactsWithNumbers = true) { contacts ->
            onContactsLoaded(contacts)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun onContactsLoaded(contacts: ArrayList<Contact>) {

            Contact.sorting = 65536
            contacts.sort()
            // Headers depend on the sorted order. Each run of equal getNameLetter values gets one
            // header, so the letters A, A, B give A, contact, contact, B, contact.
            var lastLetter: String? = null
            for (contact in contacts) {
                val firstLetter = contact.nameToDisplay.getNameLetter()
                if (lastLetter != firstLetter) {
                    val header = ContactCommonModel(2, firstLetter)
                    items.add(header)
                    lastLetter = firstLetter
                }
                items.add(contact)
            }
            // In match mode, each non-empty id from the extra is parsed with toInt, and every
            // Contact row with that contactId is removed from items. The contacts list itself
            // keeps them.
            if (isMatchActivity) {
                val result: List<String> = selectContactIds.split(",")
                for (s in result) {
                    if (s.isNotEmpty()) {
                        items.removeAll { item ->
                            item is Contact && s.toInt() == item.contactId
                        }
                    }
                }
            }

        // Now that loading is done, an empty list shows the no-contact message instead of the
        // loading text.
        binding.recyclerView.setEmptyData(getString(R.string.no_contact_found) , false)
        adapter?.updateContacts(items)

        // Saves every loaded id, including any removed in match mode. The list's toString gives
        // "[3, 7, 12]", and removeSurrounding turns that into "3, 7, 12", with a space after each
        // comma.
        AppPref.getInstance().setValue(AppPref.CONTACTS_IDS, contacts.map{it.contactId}.toString().removeSurrounding("[", "]"))


        AppPref.getInstance().setValue("NEW_TIME_STAMP", System.currentTimeMillis())

    }

    /**
     * Hides search and count and disables pull-to-refresh, so only the newly inserted contacts are
     * listed. showContent brings the search field and count back if any are found.
     */
    private fun loadNewInsertedContacts(){

        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.isEnabled = false
        binding.emptyState.searchField.visibility = View.GONE
        binding.countText.visibility = View.GONE
        items.clear()
        val newInsertString :String = AppPref.getInstance().sharedPreferences.getString("NEW_INSERT_CONTACT_IDS", "") as String


        val newInsertContact = ArrayList<Contact>()
        // The lookups run inside this coroutine; submitContacts is handed to the UI thread, so
        // items, which the adapter shows, changes only there.
        CoroutineScope(Dispatchers.IO).launch {
            // Empty entries, such as the one after a trailing comma, are skipped. Ids that
            // getContactWithContactId cannot find are left out.
            val result: List<String> = newInsertString.split(",")
            for (s in result){
                if (!s.equals(""))
                    ContactsHelper(this@ContactActivity).getContactWithContactId(s.toInt())?.let {
                        newInsertContact.add(it)
                    }
            }
            // When nothing is found, items stays cleared and the list is empty.
            if (newInsertContact.isNotEmpty())
                runOnUiThread { submitContacts(newInsertContact) }
        }
        // The ids were already copied into newInsertString, so clearing the pref here doesn't
        // affect the lookup still running.
        AppPref.getInstance().setValue("NEW_INSERT_CONTACT_IDS","")

    }

    /** endregion */

    /** region Action */

    private fun onSearchChanged(query: String) {
        filterContacts(query)
    }

    /**
     * setText("") fires the text watcher, which runs filterContacts(""). An empty query matches
     * every contact, so the list is then set back to items, which brings the headers back.
     */
    private fun onSearchAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            binding.emptyState.searchField.clearFocus()
            hideKeyboard(binding.emptyState.searchField)
            binding.emptyState.searchField.setText("")
            filteredContacts.clear()
            adapter?.updateContacts(items)
            return true
        }
        return false
    }

    private fun onRefresh() {
        // Clearing the text runs the filter before the reload starts.
        if (binding.emptyState.searchField.text.toString().isNotEmpty()) {
            binding.emptyState.searchField.clearFocus()
            hideKeyboard(binding.recyclerView)
            binding.emptyState.searchField.setText("")
        }
        loadContacts()
        binding.refreshLayout.isRefreshing = false
        adapter?.updateContacts(items)
    }

    private fun onGalleryResult(result: ActivityResult) {
        // Only a result code of 200 from GalleryActivity reloads the list.
        if (result.resultCode == 200) {
            loadContacts()
        }
    }

    /**
     * With nothing picked it only shows a toast. In match mode it returns the first contact under
     * "changeContact". Otherwise it joins the rawIds with a comma after each one, so rawIds 5 and
     * 9 give "5,9,".
     */
    private fun onConfirm() {
        if (selectedContacts.size != 0) {
            if (isMatchActivity) {
                val resultIntent = Intent()
                resultIntent.putExtra("changeContact", selectedContacts[0])
                setResult(RESULT_OK, resultIntent)
                finish()
            } else {
                val contactString = StringBuilder()
               selectedContacts.forEach {
                    contactString.append(it.rawId)
                    contactString.append(",")
                }
                val intent = Intent(this, GalleryActivity::class.java)
                intent.putExtra("selectContactIds", contactString.toString())
                galleryLauncher.launch(intent)
            }
        } else
            showToast(getString(R.string.select_contact_first), true)

    }

    /** endregion Action  */

    /** region Helper */

    private fun setupToolbar() {
        // onComplete calls this again, which reloads the banner and the interstitial.
        AdConsentUtils.loadBanner(this@ContactActivity, binding.titleBar.toolbar)
        AdConsentUtils.loadInterstitialAd(this@ContactActivity)

    }

    /**
     * Both clicks go to onClick, which dispatches on the view id.
     */
    private fun setClickListeners() {
        binding.emptyState.iconView.setOnClickListener(this)
        binding.countText.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun readIntentExtras() {
        // Runs after the binding exists, since it sets labelText and starts a load.
        isMatchActivity = intent.getBooleanExtra("isMatchActivity", false)
        isViewClickNewInsertedContact = intent.getBooleanExtra("isViewClickNewInsertedContact", false)
        // A template, so a missing extra gives "null" here as toString() on a nullable String does.
        selectContactIds = "${intent.getStringExtra("selectContactIds")}"
        if (isMatchActivity)
            binding.labelText.text = getString(R.string.match_contact_title)

        if (isViewClickNewInsertedContact)
            loadNewInsertedContacts()
        else
            loadContacts()

        // Cleared after the load has started. loadNewInsertedContacts reads the ids synchronously,
        // so they have already been taken.
        AppPref.getInstance().setValue("NEW_INSERT_CONTACT_IDS", "")
        AppPref.getInstance().setValue("IS_NEW_INSERT_CONTACT", false)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.setEmptyView(binding.emptyView.llEmptyViewMain)
        binding.recyclerView.setEmptyData(getString(R.string.loading_contacts) , true)
        // The adapter receives the items list itself, and later updateContacts calls pass either
        // items or filteredContacts.
        adapter = ContactAdapter(this, items, this)
        binding.recyclerView.setAdapter(adapter)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
    }
    private fun setupSearch() {
        binding.emptyState.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Refilters on every change, including the setText("") calls that clear the
                // search.
                onSearchChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.emptyState.searchField.setOnEditorActionListener { v, actionId, event ->
            onSearchAction(v, actionId, event)
        }
    }

    private fun updateAutoSyncVisibility() {
        // The action text is shown only while auto sync has not been started.
        val isAutoSyncStart = AppPref.getInstance().sharedPreferences.getBoolean("IS_AUTO_SYNC_START", false)
        if (isAutoSyncStart) {
            binding.actionText.visibility = View.GONE
        } else {
            binding.actionText.visibility = View.VISIBLE
        }
    }

    // Hides the keyboard as soon as the list is scrolled vertically
    private fun setupScrollListener() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    hideKeyboard(binding.recyclerView)
                }
            }
        })
    }


    /** endregion */

    /** region Filter */

    private fun filterContacts(query: String) {
        // Only Contact rows are searched, so headers drop out of the results. Names are matched
        // case-insensitively in the default locale, and numbers are matched on normalizedNumber
        // with the raw query. For example, "an" matches "Anna", and "555" matches "+15551234".
        filteredContacts.clear()

        val contacts = items.filterIsInstance<Contact>()

        for (contact in contacts) {
            if (contact.nameToDisplay.lowercase(Locale.getDefault())
                    .contains(query.lowercase(Locale.getDefault()))
            ) {
                filteredContacts.add(contact)
                // continue and break make sure a contact is added once, even when both its name
                // and a number match.
                continue
            }

            if (contact.phoneNumbers.isNullOrEmpty()) {
                continue
            }

            val phoneNumbers = contact.phoneNumbers
            for (phoneNumber in phoneNumbers) {
                val phoneNumberStr = phoneNumber.normalizedNumber
                if (phoneNumberStr.contains(query)) {
                    filteredContacts.add(contact)
                    break
                }
            }
        }

        binding.recyclerView.setEmptyData(getString(R.string.no_contact_found) , false)
        adapter?.updateContacts(filteredContacts)
    }

    /** endregion */

    /** region FeatureHost */

    @SuppressLint("SetTextI18n")
    override fun keepSelectionId(position: Int, contact: Contact) {

        // A tap on a selected contact always deselects it. A tap on an unselected one when the
        // limit is reached only shows a toast, so in match mode the first pick must be deselected
        // before choosing another.
        val selectionLimit = if (isMatchActivity) 1 else 10

        if (contact.isSelect) {
            contact.isSelect = false
            selectedContacts.remove(contact)
        } else {
            if (selectedContacts.size < selectionLimit) {
                contact.isSelect = true
                selectedContacts.add(contact)
            } else
                showToast(getString(R.string.selection_limit_reached), true)

        }
        // Zero and one use the singular string. Two or more use selected_multiple, giving for
        // example "3" plus that string.
        if (selectedContacts.isEmpty()) {
            selectMode = false
            binding.countText.text = selectedContacts.size.toString() + getString(R.string.selected)
        } else if (selectedContacts.size == 1) {
            binding.countText.text = selectedContacts.size.toString() + getString(R.string.selected)
        } else {
            binding.countText.text = selectedContacts.size.toString() + getString(R.string.selected_multiple)
        }

        // Refreshes whichever list is showing, so the check marks update during a search too.
        val listOfData = if ((binding.emptyState.searchField.text?.length ?: 0) > 0) filteredContacts else items
        adapter?.updateContacts(listOfData)
    }

    override fun getFeatureHost(): FeatureHost {
        return this
    }

    /** endregion */

    /** region Callbacks  */

    override fun onComplete() {
        setupToolbar()
    }

    /**
     * Each press does one step: first it clears a search, then it clears the selection, and only
     * after both are empty does it close the activity.
     */
    override fun onBackPressed() {

        val currentSearchQuery = binding.emptyState.searchField.text.toString()
        if (currentSearchQuery != "") {
            binding.emptyState.searchField.clearFocus()
            hideKeyboard(binding.recyclerView)
            binding.emptyState.searchField.setText("")
            filteredContacts.clear()
            adapter?.updateContacts(items)
            return
        }

        if (selectedContacts.size > 0) {
            binding.emptyState.searchField.clearFocus()
            adapter?.updateContacts(items)
            selectMode = false
            selectedContacts.clear()
            // isSelect is reset on both lists, because a contact keeps its flag in whichever list
            // still holds it.
            items.forEach {
                it.isSelect = false
            }
            filteredContacts.forEach {
                it.isSelect = false
            }
            binding.countText.text = selectedContacts.size.toString() + getString(R.string.selected)
            return
        }

        super.onBackPressed()
        hideKeyboard(binding.recyclerView)

        // Leaving from match mode shows no interstitial.
        if (!isMatchActivity)
            AdConsentUtils.showInterstitial(this@ContactActivity)

    }

    /** endregion */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before init, which builds the UI and starts the contact load.
        prepareWindow()
        init()
    }

    /** region Click Effect  */

    override fun onClick(v: View?) {
        // A null view or an unknown id does nothing.
        when (v?.id) {
            R.id.leadingIcon -> onBackPressed()
            R.id.count_text -> onConfirm()
        }
    }

    /** endregion */

}
