/*
 * Lets the image grid send its three kinds of tile events to one host object.
 */
package app.gallery2

import app.media.MediaModel

/**
 * What ImageAdapter's tiles report: the add tile asks for new images, a tap selects or deselects
 * an image, a long press shows it.
 */
interface ImageSelectListener {
    fun pickImages()

    fun onImageClick(image: MediaModel)

    fun onImageSelect(image: MediaModel)
}
