/*
 * Drives ContactActivity's list over HostContactsProvider, seeded with four contacts whose ids are
 * kept by name in ids. Rows are read by creating and binding a view holder for each adapter
 * position instead of using laid-out children, so positions that are off screen are read too. rows
 * turns the list into the text each row shows, letter headers included, and tap clicks the row
 * whose text matches. The tests cover sorting under headers, search, the ten-contact selection
 * limit, starting GalleryActivity with raw contact ids, new-contacts mode and match mode.
 */
package com.evmerel.setcontactphoto.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import android.view.View
import android.widget.TextView
import com.common.module.storage.AppPref
import com.evmerel.setcontactphoto.R
import com.evmerel.setcontactphoto.gallery.activity.GalleryActivity
import com.simplemobiletools.commons.models.contacts.Contact
import hostprovider.HostContactsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The contact list as a user works it, over the host contacts provider. */
@RunWith(RobolectricTestRunner::class)
class ContactActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Maps a name to the contact id that addContact returned. Adding the same name again
     * overwrites the earlier id.
     */
    private val ids = HashMap<String, Long>()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        // The lower-case name tests ordering: a case-sensitive sort would place it after every
        // capitalised name, but the expected list has it under A.
        add("Cara Diaz" to "555-0103", "ann Lee" to "555-0101", "Bob Stone" to "555-0102", "Adam Fox" to "555-0104")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    }

    private fun add(vararg contacts: Pair<String, String>) =
        contacts.forEach { (name, number) -> ids[name] = HostContactsProvider.addContact(app.contentResolver, name, number) }

    /**
     * Polls up to 300 times with 10 ms sleeps and returns as soon as the adapter has items. Every
     * caller has contacts seeded, so an empty list fails with "contacts never loaded".
     */
    private fun open(intent: Intent = Intent(app, ContactActivity::class.java)): ContactActivity {
        val activity = Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get()
        repeat(300) {
            if ((activity.binding.recyclerView.adapter?.itemCount ?: 0) > 0) return activity
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("contacts never loaded")
    }

    /** Row [i] as the adapter binds it. */
    private fun row(a: ContactActivity, i: Int): View {
        val rv = a.binding.recyclerView
        val adapter = rv.adapter!!
        // Each call creates and binds a new view that is never attached, so clicks on it go
        // through the bound listeners only.
        return adapter.createViewHolder(rv, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
    }

    /**
     * Header rows show their text in singleText and contact rows in firstText. The elvis operator
     * takes whichever view exists in the row.
     */
    private fun text(v: View) = (v.findViewById<TextView>(R.id.singleText) ?: v.findViewById<TextView>(R.id.firstText)).text.toString()

    private fun rows(a: ContactActivity) = (0 until a.binding.recyclerView.adapter!!.itemCount).map { text(row(a, it)) }

    /**
     * If no row shows that name, indexOf gives -1 and binding that position fails.
     */
    private fun tap(a: ContactActivity, name: String) = row(a, rows(a).indexOf(name)).performClick()

    /**
     * Takes the first raw contact of the contact, because the gallery extra carries raw contact
     * ids.
     */
    private fun rawId(contactId: Long) = app.contentResolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID),
        "${RawContacts.CONTACT_ID} = ?", arrayOf(contactId.toString()), null)!!.use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun listShowsContactsSortedUnderLetterHeaders() {
        val a = open()
        // Three headers plus four contacts make seven rows, the same count checked after the
        // search is cleared. Row 1 is the first contact row, and its second text is that contact's
        // number.
        assertEquals(listOf("A", "Adam Fox", "ann Lee", "B", "Bob Stone", "C", "Cara Diaz"), rows(a))
        assertEquals("555-0104", row(a, 1).findViewById<TextView>(R.id.secondText).text.toString())
    }

    @Test
    fun searchNarrowsByNameAndNumberAndBackClearsIt() {
        val a = open()
        // The filter is expected to apply at once, because the rows are read right after setText.
        // "0103" matches part of a number.
        a.binding.emptyState.searchField.setText("bob")
        assertEquals(listOf("Bob Stone"), rows(a))
        a.binding.emptyState.searchField.setText("0103")
        assertEquals(listOf("Cara Diaz"), rows(a))
        a.binding.emptyState.iconView.performClick()
        assertEquals("", a.binding.emptyState.searchField.text.toString())
        assertEquals(7, rows(a).size)
    }

    @Test
    fun selectsUpToTenAndConfirmOpensGalleryWithRawIds() {
        // The names are "Dan 1" to "Dan 7" and the numbers "555-021" to "555-027", which makes
        // eleven contacts, one more than can be selected.
        val more = (1..7).map { "Dan $it" }
        add(*more.map { it to "555-02$it" }.toTypedArray())
        val a = open()
        val chosen = listOf("Adam Fox", "ann Lee", "Bob Stone") + more
        chosen.forEach { tap(a, it) }
        assertEquals("10 Selected", a.binding.countText.text.toString())
        assertEquals(View.VISIBLE, row(a, 1).findViewById<View>(R.id.contactImage).visibility)
        // The eleventh tap is refused with the limit toast, and the count stays at 10.
        tap(a, "Cara Diaz")
        assertEquals(app.getString(R.string.selection_limit_reached), ShadowToast.getTextOfLatestToast())
        assertEquals("10 Selected", a.binding.countText.text.toString())
        a.binding.countText.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, started.component!!.className)
        // The expected extra lists raw ids in tap order, each followed by a comma, for example
        // "12,13,14,".
        assertEquals(chosen.joinToString("") { "${rawId(ids[it]!!)}," }, started.getStringExtra("selectContactIds"))
    }

    @Test
    fun confirmWithNoneSelectedShowsItsMessage() {
        val a = open()
        a.binding.countText.performClick()
        assertEquals(app.getString(R.string.select_contact_first), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun newContactsModeFillsTheListOnTheUiThread() {
        // The stored ids put the B contact before the A contact. The expected list keeps that
        // order, each contact with its own header, rather than sorting.
        AppPref.getInstance().setValue("NEW_INSERT_CONTACT_IDS", "${ids["Bob Stone"]},${ids["Adam Fox"]}")
        val c = Robolectric.buildActivity(ContactActivity::class.java, Intent(app, ContactActivity::class.java)
            .putExtra("isViewClickNewInsertedContact", true)).create()
        Thread.sleep(500) // the lookups end on their own thread, and the list waits for the UI thread
        // Until the activity is started and resumed, the adapter must still be empty even though
        // the lookups have ended.
        assertEquals(0, c.get().binding.recyclerView.adapter!!.itemCount)
        c.start().resume().visible()
        assertEquals(listOf("B", "Bob Stone", "A", "Adam Fox"), rows(c.get()))
    }

    @Test
    fun matchModeReturnsTheChosenContactAndLeavesOutPairedOnes() {
        // The id of an already paired contact is passed in the same comma-ended form, and that
        // contact must be missing from the list.
        val a = open(Intent(app, ContactActivity::class.java).putExtra("isMatchActivity", true)
            .putExtra("selectContactIds", "${ids["Bob Stone"]},"))
        assertEquals(app.getString(R.string.match_contact_title), a.binding.labelText.text.toString())
        assertFalse(rows(a).contains("Bob Stone"))
        tap(a, "Adam Fox")
        // Match mode allows only one selection, so a second tap gives the limit toast.
        tap(a, "Cara Diaz")
        assertEquals(app.getString(R.string.selection_limit_reached), ShadowToast.getTextOfLatestToast())
        a.binding.countText.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val chosen = shadowOf(a).resultIntent.getSerializableExtra("changeContact") as Contact
        // The returned Contact holds an Int id, so the stored Long id is narrowed before the
        // comparison.
        assertEquals(ids["Adam Fox"]!!.toInt(), chosen.contactId)
    }
}
