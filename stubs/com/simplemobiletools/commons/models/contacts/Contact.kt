// Replacement for Simple Mobile Tools commons' Contact (no registry serves that library): one
// contact as ContactsHelper reads it, written from the app's callers.
package com.simplemobiletools.commons.models.contacts

import com.simplemobiletools.commons.models.PhoneNumber
import java.text.Collator

/**
 * [contactId] is the ContactsContract.Contacts id, [rawId] the raw contact the entry was read
 * from. [firstName] holds the whole name (the vCard import puts the formatted name there).
 */
data class Contact(
    var rawId: Int = 0,
    var contactId: Int = 0,
    var firstName: String = "",
    var phoneNumbers: ArrayList<PhoneNumber> = ArrayList(),
    var starred: Int = 0
) : ContactCommonModel(1), Comparable<Contact> {

    /**
     * Only trims firstName; the commons Contact builds this from the prefix, the first, middle and
     * last names, and the suffix.
     */
    val nameToDisplay: String
        get() = firstName.trim()

    /** The number marked primary, or null when none is. */
    val primaryNumber: String?
        get() = phoneNumbers.firstOrNull { it.isPrimary }?.value

    /**
     * With [sorting] 65536 ([SORT_BY_NAME]) by name, letters before other first characters, in the
     * default locale's order ignoring case and accents, so entries of one getNameLetter group stay
     * together; otherwise by contact id.
     */
    override fun compareTo(other: Contact): Int {
        if (sorting and SORT_BY_NAME == 0) {
            return contactId.compareTo(other.contactId)
        }
        val thisLetter = nameToDisplay.firstOrNull()?.isLetter() == true
        val otherLetter = other.nameToDisplay.firstOrNull()?.isLetter() == true
        if (thisLetter != otherLetter) {
            return if (thisLetter) -1 else 1
        }
        val collator = Collator.getInstance()
        collator.strength = Collator.PRIMARY
        return collator.compare(nameToDisplay, other.nameToDisplay)
    }

    companion object {
        private const val SORT_BY_NAME = 65536

        /** The order compareTo uses, for every Contact. */
        var sorting = 0
    }
}
