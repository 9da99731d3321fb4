// Replacement for Simple Mobile Tools commons' String extension getNameLetter (no registry serves
// that library), written from its caller.
package com.simplemobiletools.commons.extensions

import java.text.Normalizer

/** The upper-case first letter without accents, for the list's letter headers; "#" otherwise. */
fun String.getNameLetter(): String {
    val first = trim().firstOrNull() ?: return "#"
    if (!first.isLetter()) {
        return "#"
    }
    val plain = Normalizer.normalize(first.toString(), Normalizer.Form.NFD).first()
    return plain.uppercaseChar().toString()
}
