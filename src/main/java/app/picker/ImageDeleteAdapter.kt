/*
 * Shows the chosen images as removable cards. Each card loads its picture from a file path through
 * Glide or from a drawable resource. Its remove icon passes that card's MediaModel to the
 * CompletionListener. The adapter does not drop the image itself, so the list changes only when
 * setImages is called with a new one.
 */
package app.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardDoubleImageBinding
import app.media.MediaModel
import com.bumptech.glide.Glide
import interfaces.CompletionListener

/**
 * The strip of picked images; a tap on an image's remove icon hands that image to the listener.
 */
class ImageDeleteAdapter(
    private val context: Context,
    private var images: List<MediaModel>,
    private val listener: CompletionListener
) : RecyclerView.Adapter<ImageDeleteAdapter.ImageViewHolder>() {

    /** Shows [images] from now on; the list is kept, not copied. */
    fun setImages(images: List<MediaModel>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(CardDoubleImageBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = images[position]
        // mediaType 0 is a file path, 1 a bundled drawable.
        if (image.mediaType == 0) {
            Glide.with(context).load(image.path).into(holder.binding.imageView)
        } else {
            holder.binding.imageView.setImageResource(image.drawableId)
        }
        holder.binding.iconView.setOnClickListener {
            // The handler is replaced on every bind, so a reused card reports the image from its
            // latest bind.
            listener.onImageDeselected(image)
        }
    }

    override fun getItemCount(): Int = images.size

    class ImageViewHolder(val binding: CardDoubleImageBinding) : RecyclerView.ViewHolder(binding.root)
}
