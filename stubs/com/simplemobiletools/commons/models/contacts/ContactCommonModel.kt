// Replacement for Simple Mobile Tools commons' ContactCommonModel (no registry serves that
// library): one row of the contact list, a letter header or a Contact, written from the callers.
package com.simplemobiletools.commons.models.contacts

import java.io.Serializable

/** A header has [viewType] 2 and the letter as [title]; a [Contact] has view type 1. */
open class ContactCommonModel(var viewType: Int = 2, var title: String = "") : Serializable {
    var isSelect: Boolean = false
}
