package listeners

import com.simplemobiletools.commons.models.contacts.Contact

/**
 * Told by ContactAdapter when a contact row is tapped, to select or deselect that contact.
 */
interface FeatureCallback {
    fun keepSelectionId(position: Int, contact: Contact)
}
