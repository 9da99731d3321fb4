/*
 * Orders media items by timestamp, newest first, by comparing second to first.
 */
package app.gallery

import app.media.MediaModel

class ModifiedDescComparator : Comparator<MediaModel> {
    override fun compare(first: MediaModel, second: MediaModel): Int {
        return compareValues(second.timestamp, first.timestamp)
    }
}
