/*
 * Drives a RecyclerView from one mixed list in which each item's viewType picks the row layout: 2
 * gives a header row built from SingleTextBinding, any other value a contact row. A header is
 * filled with the item's title, and a contact row with its name, a number and the name's letter.
 * The click handler reports the row position read at tap time together with the item.
 * updateContacts swaps the whole list, and every row is redrawn.
 */
package app.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactPhotoTextBinding
import app.binding.SingleTextBinding
import com.simplemobiletools.commons.extensions.getNameLetter
import com.simplemobiletools.commons.models.contacts.Contact
import com.simplemobiletools.commons.models.contacts.ContactCommonModel
import listeners.FeatureCallback

/**
 * The contact list: letter headers (view type 2) and contacts with name, number and a check
 * shown while selected. A tap on a contact hands it to the callback.
 */
class ContactAdapter(
    private val context: Context,
    private var items: List<ContactCommonModel>,
    private val callback: FeatureCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Shows [contacts] from now on; the list is kept, not copied. */
    fun updateContacts(contacts: List<ContactCommonModel>) {
        items = contacts
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 2) {
            HeaderViewHolder(SingleTextBinding.inflate(inflater, parent, false))
        } else {
            ContactViewHolder(ContactPhotoTextBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeaderViewHolder) {
            holder.binding.textView.text = item.title
        } else if (holder is ContactViewHolder && item is Contact) {
            holder.binding.firstText.text = item.nameToDisplay
            // The primary number wins; without it the first stored number is used, and a contact
            // with no numbers shows an empty line.
            holder.binding.secondText.text = item.primaryNumber ?: item.phoneNumbers.firstOrNull()?.value ?: ""
            holder.binding.thirdText.text = item.nameToDisplay.getNameLetter()
            holder.binding.imageView.visibility = if (item.isSelect) View.VISIBLE else View.GONE
            holder.binding.container.setOnClickListener {
                // bindingAdapterPosition is read when tapped rather than captured at bind time, so
                // it reflects moves made since binding.
                callback.keepSelectionId(holder.bindingAdapterPosition, item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class HeaderViewHolder(val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root)

    class ContactViewHolder(val binding: ContactPhotoTextBinding) : RecyclerView.ViewHolder(binding.root)
}
