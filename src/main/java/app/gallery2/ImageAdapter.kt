/*
 * Shows a list of MediaModel entries as square thumbnails in a RecyclerView and reports taps
 * through ImageSelectListener. Glide loads each thumbnail from a file path or a drawable id,
 * depending on mediaType. When pickerMode is 0, position 0 is an add-photo tile that opens
 * pickImages and never shows a check mark. setItems and setSelectionMode change the shared state
 * and then rebind every row, so bindItem always reads the current items and selectionMode.
 */
package app.gallery2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SquareAvatarBinding
import app.media.MediaModel
import app.gallery2.ImageSelectListener
import com.evmerel.setcontactphoto.R.color as ColorIds
import com.evmerel.setcontactphoto.R.drawable as DrawableIds
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority

class ImageAdapter(
    context: Context,
    private val listener: ImageSelectListener,
    private val pickerMode: Int
) : InflatingAdapter(context) {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not reach it until
     * setItems is called again.
     */
    private val items: ArrayList<MediaModel> = arrayListOf()

    private var selectionMode: Boolean = false

    /**
     * A null list leaves the adapter empty.
     */
    fun setItems(items: List<MediaModel>?) {
        this.items.clear()
        items?.let { this.items.addAll(it) }
        // Every row is rebound, with no per-item diffing.
        notifyDataSetChanged()
    }

    fun setSelectionMode(has: Boolean) {
        this.selectionMode = has
        // Rebinding every row makes the check overlays appear or disappear on the rows already on
        // screen.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = SquareAvatarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        bindItem(holder as ItemViewHolder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindItem(holder: ItemViewHolder, position: Int) {

        // The add-photo tile is counted in items, so position maps straight to an index: with
        // pickerMode 0 and three entries, positions 1 and 2 are the real photos.
        val model = items[position]

        // With pickerMode 0, the first item is the add-photo tile
        when {
            // The add-photo tile still reads items[0], so its model must carry drawableId.
            pickerMode == 0 && position == 0 -> {
                Glide.with(getContext()).load(model.drawableId).transition(DrawableTransitionOptions.withCrossFade()).into(holder.binding.avatarView)
            }
            model.mediaType == 0 -> {
                // A file path is loaded at high priority, center-cropped, with the transformed
                // result cached on disk.
                val options = RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
                Glide.with(getContext()).load(model.path).apply(options).placeholder(DrawableIds.default_image).transition(DrawableTransitionOptions.withCrossFade()).into(holder.binding.avatarView)
            }
            model.mediaType == 1 -> {
                Glide.with(getContext()).load(model.drawableId).placeholder(DrawableIds.default_image).into(holder.binding.avatarView)
            }
        }

        when {
            // This branch comes before selectionMode, so the tile stays without an overlay even
            // during selection.
            pickerMode == 0 && position == 0 -> {
                holder.binding.imageView.visibility = View.GONE
                holder.binding.avatarView.background = null
            }
            selectionMode -> {
                holder.binding.imageView.visibility = View.VISIBLE
                // model.check decides whether the checked or the unchecked icon and background are
                // shown.
                if (model.check) {
                    holder.binding.imageView.setImageResource(DrawableIds.checked_icon)
                    holder.binding.imageView.setBackgroundResource(DrawableIds.checked_icon_background)
                    holder.binding.avatarView.setBackgroundResource(DrawableIds.checked_item_background)
                } else {
                    holder.binding.imageView.setImageResource(DrawableIds.unchecked_icon)
                    holder.binding.imageView.setBackgroundResource(DrawableIds.unchecked_icon_background)
                    holder.binding.avatarView.setBackgroundResource(ColorIds.uncheckedItemBackground)
                }
            }
            else -> {
                // Holders are recycled, so the overlay and background must be cleared here, or a
                // row bound in selection mode would keep them.
                holder.binding.imageView.visibility = View.GONE
                holder.binding.avatarView.background = null
            }
        }

        // The listeners capture this bind's position and model, and these stay current because
        // every data change rebinds all rows.
        holder.binding.root.setOnClickListener { view ->
            when {
                pickerMode == 0 && position == 0 -> listener.pickImages()
                else -> listener.onImageSelect(model)
            }
        }

        holder.binding.root.setOnLongClickListener { view ->
            when {
                // Returning false leaves the long press on the add-photo tile unconsumed.
                pickerMode == 0 && position == 0 -> {
                    return@setOnLongClickListener false
                }
                else -> {
                    listener.onImageClick(model)
                    return@setOnLongClickListener true
                }
            }
        }

    }

    /**
     * Keeps the inflated binding so bindItem can reach avatarView, imageView and root without
     * looking up views.
     */
    class ItemViewHolder (itemViewBinding: SquareAvatarBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {
        val binding: SquareAvatarBinding = itemViewBinding
    }

}
