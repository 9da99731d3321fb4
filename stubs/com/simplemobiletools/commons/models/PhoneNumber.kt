// Replacement for Simple Mobile Tools commons' PhoneNumber (no registry serves that library):
// one phone number of a contact, written from the app's callers.
package com.simplemobiletools.commons.models

import java.io.Serializable

/**
 * [value] is the number as stored, [type] a ContactsContract Phone.TYPE_* value with [label] for
 * a custom type, [normalizedNumber] the number in the form searches match against, [isPrimary]
 * whether it is the contact's primary number.
 */
data class PhoneNumber(
    var value: String,
    var type: Int,
    var normalizedNumber: String,
    var label: String,
    var isPrimary: Boolean = false
) : Serializable
