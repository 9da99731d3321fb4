/*
 * Mutable, serializable record for one media item: its path, media type, drawable id, check flag
 * and two long time values.
 */
package app.media

import java.io.Serializable

data class MediaModel(
    
     var path:String = "",
     var dateInLong:Long = 0L,
     var check:Boolean = false,
     var mediaType: Int = 0,
     var drawableId:Int = 0,
     var timestamp:Long = 0L
):Serializable {
}
