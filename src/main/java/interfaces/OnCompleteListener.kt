package interfaces

/**
 * Told by the match screen's adapters which pair's image to edit or contact to change.
 */
interface OnCompleteListener {
    fun openEditor(position: Int)

    fun openContactPicker(position: Int)
}
