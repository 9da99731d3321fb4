// Replacement for Simple Mobile Tools commons' ContactsHelper (no registry serves that library):
// reads contacts through ContactsContract's Data rows, written from the app's callers.
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.telephony.PhoneNumberUtils
import com.simplemobiletools.commons.models.PhoneNumber
import com.simplemobiletools.commons.models.contacts.Contact

class ContactsHelper(private val context: Context) {

    /**
     * Loads every contact on a background thread and hands the list, one entry per contact and
     * unsorted, to [callback] on the main thread. The callers pass the two leading flags as false;
     * they select nothing here. With [showOnlyContactsWithNumbers] contacts without a phone
     * number are left out.
     */
    fun getContacts(
        firstFlag: Boolean = false,
        secondFlag: Boolean = false,
        showOnlyContactsWithNumbers: Boolean = false,
        callback: (ArrayList<Contact>) -> Unit
    ) {
        Thread {
            val contacts = readContacts(null, null)
            if (showOnlyContactsWithNumbers) {
                contacts.removeAll { it.phoneNumbers.isEmpty() }
            }
            Handler(Looper.getMainLooper()).post { callback(contacts) }
        }.start()
    }

    /** The contact with this ContactsContract.Contacts id, or null; runs on the calling thread. */
    fun getContactWithContactId(contactId: Int): Contact? =
        readContacts("${Data.CONTACT_ID} = ?", arrayOf(contactId.toString())).firstOrNull()

    /** The contact as read from the raw contact [id], or null; runs on the calling thread. */
    fun getContactWithId(id: Int): Contact? =
        readContacts("${Data.RAW_CONTACT_ID} = ?", arrayOf(id.toString())).firstOrNull()

    /**
     * Reads the name and phone Data rows matching [selection], grouped by contact id. rawId is the
     * contact's lowest raw contact id, the name that raw contact's StructuredName display name
     * (the first one given, else the contact's display name).
     */
    private fun readContacts(selection: String?, selectionArgs: Array<String>?): ArrayList<Contact> {
        val contacts = LinkedHashMap<Int, Contact>()
        val named = HashSet<Int>()
        // Only name and phone Data rows are read; the commons ContactsHelper also reads emails,
        // addresses, events, notes and other kinds.
        var where = "${Data.MIMETYPE} IN (?, ?)"
        if (selection != null) {
            where += " AND ($selection)"
        }
        val args = arrayOf(StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE) + (selectionArgs ?: emptyArray())
        val projection = arrayOf(
            Data.CONTACT_ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DISPLAY_NAME, Data.STARRED,
            Data.IS_PRIMARY, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4
        )
        context.contentResolver.query(Data.CONTENT_URI, projection, where, args, "${Data.RAW_CONTACT_ID} ASC")?.use { cursor ->
            while (cursor.moveToNext()) {
                val contactId = cursor.getInt(cursor.getColumnIndexOrThrow(Data.CONTACT_ID))
                val contact = contacts.getOrPut(contactId) {
                    Contact(
                        rawId = cursor.getInt(cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID)),
                        contactId = contactId,
                        firstName = cursor.getString(cursor.getColumnIndexOrThrow(Data.DISPLAY_NAME)) ?: "",
                        starred = cursor.getInt(cursor.getColumnIndexOrThrow(Data.STARRED))
                    )
                }
                when (cursor.getString(cursor.getColumnIndexOrThrow(Data.MIMETYPE))) {
                    StructuredName.CONTENT_ITEM_TYPE -> {
                        val name = cursor.getString(cursor.getColumnIndexOrThrow(StructuredName.DISPLAY_NAME))
                        if (!name.isNullOrBlank() && named.add(contactId)) {
                            contact.firstName = name
                        }
                    }

                    Phone.CONTENT_ITEM_TYPE -> {
                        val number = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER)) ?: continue
                        val normalized = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NORMALIZED_NUMBER))
                        contact.phoneNumbers.add(
                            PhoneNumber(
                                number,
                                cursor.getInt(cursor.getColumnIndexOrThrow(Phone.TYPE)),
                                normalized ?: PhoneNumberUtils.normalizeNumber(number),
                                cursor.getString(cursor.getColumnIndexOrThrow(Phone.LABEL)) ?: "",
                                cursor.getInt(cursor.getColumnIndexOrThrow(Data.IS_PRIMARY)) != 0
                            )
                        )
                    }
                }
            }
        }
        return ArrayList(contacts.values)
    }
}
