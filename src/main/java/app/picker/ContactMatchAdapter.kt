/*
 * Lists contacts as name-and-number rows for the match screen, one row per position. Rows are
 * created with a fixed minimum height and vertically centred text. They are filled with the
 * contact's name and its primary or first number, and a tap sends the row's current position back
 * to the hosting context.
 */
package app.picker

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearTextPairBinding
import com.evmerel.setcontactphoto.R
import com.simplemobiletools.commons.models.contacts.Contact
import interfaces.OnCompleteListener

/**
 * The match screen's contacts (name and number); a tap asks the screen, an OnCompleteListener,
 * to pick another contact for that row.
 */
class ContactMatchAdapter(
    private val context: Context,
    private var contacts: List<Contact>
) : RecyclerView.Adapter<ContactMatchAdapter.ContactViewHolder>() {

    /** Shows [contacts] from now on; the list is kept, not copied. */
    fun setContacts(contacts: List<Contact>) {
        this.contacts = contacts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding = LinearTextPairBinding.inflate(LayoutInflater.from(context), parent, false)
        // As tall as the image rows beside it, so each contact sits next to its image.
        binding.root.minimumHeight = context.resources.getDimensionPixelSize(R.dimen.match_row_height)
        binding.root.gravity = Gravity.CENTER_VERTICAL
        return ContactViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        holder.binding.firstText.text = contact.nameToDisplay
        // Falls back from the primary number to the first stored one, and then to an empty string.
        holder.binding.secondText.text = contact.primaryNumber ?: contact.phoneNumbers.firstOrNull()?.value ?: ""
        // The context passed in must implement OnCompleteListener, or the tap throws
        // ClassCastException; the position is read when tapped.
        holder.binding.root.setOnClickListener {
            (context as OnCompleteListener).openContactPicker(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = contacts.size

    class ContactViewHolder(val binding: LinearTextPairBinding) : RecyclerView.ViewHolder(binding.root)
}
