/*
 * Parses vCard data from a stream into the activity's import list, then passes the uri's file to
 * restoreContacts on the UI thread. Each card becomes a Contact named by its formatted name, with
 * one PhoneNumber per telephone entry. Parsing runs off the UI thread, so both the failure toast
 * and restoreContacts are posted back with runOnUiThread.
 */
package com.evmerel.setcontactphoto.activities

import android.net.Uri
import android.widget.TextView
import com.simplemobiletools.commons.models.PhoneNumber
import com.simplemobiletools.commons.models.contacts.Contact
import ezvcard.Ezvcard
import java.io.File
import java.io.InputStream
import com.evmerel.setcontactphoto.R.string as R_string

internal suspend fun ContactsLoader(
    activity: BackupAndRestoreActivity,
    stream: InputStream?,
    uri: Uri,
    resultView: TextView?
) {
    // We clear the list of contacts for importing them from VCF
    activity.importContactList.clear()
    try {

        // Any parse error jumps to the catch, leaving importContactList partly filled.
        val cardList = Ezvcard.parse(stream).all()

        for (card in cardList) {
            // Cards with no formatted name get a fixed placeholder name.
            val name = card.formattedName?.value ?: "Unnamed Contact"
            val phoneNumbers = ArrayList<PhoneNumber>()
            card.telephoneNumbers.forEachIndexed { index, number ->
                phoneNumbers.add(
                    PhoneNumber(
                        number.text,
                        0,
                        number.text,
                        "",
                        index == 0
                    )
                )
            }

            val contact = Contact(
                firstName = name,
                phoneNumbers = phoneNumbers,
                starred = 0
            )
            activity.importContactList.add(contact)
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // On failure, return before export, so restoreContacts never runs.
        activity.runOnUiThread { activity.showToast(activity.getString(R_string.failure), true) }
        return
    }

    // A uri with no path gives a null file, which is passed on unchanged.
    val file = uri.path?.let {
        File(it)
    }

    activity.runOnUiThread {
        activity.restoreContacts(file, resultView)
    }

}
