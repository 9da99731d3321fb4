package interfaces

import app.media.MediaModel

/**
 * Told by ImageDeleteAdapter when the remove icon of a picked image is tapped.
 */
interface CompletionListener {
    fun onImageDeselected(image: MediaModel)
}
