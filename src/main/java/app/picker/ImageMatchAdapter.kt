/*
 * Displays one image row per contact on the match screen, paired by position with
 * ContactMatchAdapter's rows. Each row loads its avatar from a file path with Glide or from a
 * drawable. Its edit icon reports the row's position to the OnCompleteListener, which looks the
 * image up itself. setImages replaces the list reference and redraws every row.
 */
package app.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageAvatarBinding
import app.media.MediaModel
import com.bumptech.glide.Glide
import interfaces.OnCompleteListener

/**
 * The match screen's images, one row per contact; the edit icon asks the listener to edit the
 * image in that row.
 */
class ImageMatchAdapter(
    private val context: Context,
    private var images: List<MediaModel>,
    private val listener: OnCompleteListener
) : RecyclerView.Adapter<ImageMatchAdapter.ImageViewHolder>() {

    /** Shows [images] from now on; the list is kept, not copied, so a drag's swap shows. */
    fun setImages(images: List<MediaModel>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(ImageAvatarBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = images[position]
        // mediaType 0 is a file path, 1 a bundled drawable.
        if (image.mediaType == 0) {
            // Any mediaType other than 0 is treated as a drawable, so drawableId must be a valid
            // resource for those images.
            Glide.with(context).load(image.path).into(holder.binding.avatarView)
        } else {
            holder.binding.avatarView.setImageResource(image.drawableId)
        }
        // The row's position is read at tap time: a drag moves rows without rebinding them.
        holder.binding.imageView.setOnClickListener {
            listener.openEditor(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = images.size

    class ImageViewHolder(val binding: ImageAvatarBinding) : RecyclerView.ViewHolder(binding.root)
}
