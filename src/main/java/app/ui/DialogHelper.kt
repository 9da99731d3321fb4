/*
 * Builds and shows the app's dialogs, each following the same steps: create a Dialog, set its
 * content view or binding, copy the window attributes, set the background and width, wire the
 * close actions, and show it. Only the last-update dialog returns its Dialog. It sets no click
 * listeners, so button handling is left to the caller through that return value.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.binding.CardImageTextBinding
import app.binding.DiscountDialogBinding
import app.binding.RateDialogBinding
import app.binding.RelativeImageTextBinding
import app.media.MediaModel
import com.bumptech.glide.Glide
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.setcontactphoto.R.color as ColorIds
import com.evmerel.setcontactphoto.R.id as Id
import com.evmerel.setcontactphoto.R.layout as Layout
import com.evmerel.setcontactphoto.R.string as R_string

fun showLastUpdateDialog(context: Activity, lastUpdateText: String, showLastUpdate: Boolean) : Dialog {

    val dialog = Dialog(context)
    dialog.setContentView(Layout.dialog_last_update)

    val layoutParams = WindowManager.LayoutParams()

    val window = dialog.window

    // The attributes are copied before editing so the window keeps its other settings. The final
    // width is SCREEN_WIDTH, and the earlier MATCH_PARENT is overwritten.
    window?.let {
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = MATCH_PARENT
        layoutParams.height = WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH
        it.attributes = layoutParams
    }

    val text = dialog.findViewById<AppCompatTextView>(Id.tv_last_update)
    val date = dialog.findViewById<AppCompatTextView>(Id.tv_date)
    val title = dialog.findViewById<AppCompatTextView>(Id.tv_title)
    // The ids textViewSize and textViewMsg hold the update and later buttons in this layout.
    val updateButton: TextView = dialog.findViewById<AppCompatTextView>(Id.textViewSize)
    val later: TextView = dialog.findViewById<AppCompatTextView>(Id.textViewMsg)

    // Release notes are shown only when showLastUpdate is true. Otherwise the notes view is removed
    // from layout and the buttons use the plain labels.
    if (showLastUpdate) {

        text.visibility = View.VISIBLE
        text.text = lastUpdateText

        updateButton.text = context.getString(R_string.update_button_with_notes)
        later.text = context.getString(R_string.later_button_with_notes)

    } else {
        text.visibility = View.GONE

        updateButton.text = context.getString(R_string.update_button_plain)
        later.text = context.getString(R_string.later_button_plain)
    }

    // Not cancelable, so back and outside taps do nothing and only the caller can dismiss it.
    dialog.setCancelable(false)
    dialog.show()
    return dialog
}


fun  Context.showDiscountDialog() {

    val dialog = Dialog(this)
    val binding = DiscountDialogBinding.inflate(
        LayoutInflater.from(this)
    )
    dialog.setContentView(binding.root)

    dialog.window?.let {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        layoutParams.width = MATCH_PARENT
        layoutParams.height = WRAP_CONTENT
        // The width is nine tenths of SCREEN_WIDTH in integer math, for example 1080 gives 1080 -
        // 108 = 972.
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10

        it.attributes = layoutParams
    }

    // Back and outside taps are ignored, so closeButton is the only way to dismiss.
    dialog.setCancelable(false)
    binding.closeButton.setOnClickListener{
        dialog.dismiss()
    }
    dialog.show()
}

fun  Context.showRateDialog(){

    val dialog = Dialog(this)
    val binding = RateDialogBinding.inflate(
        LayoutInflater.from(this)
    )

    dialog.setContentView(binding.root)

    val layoutParams = WindowManager.LayoutParams()
    dialog.window?.let {
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        layoutParams.width = MATCH_PARENT
        layoutParams.height = WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10

        it.attributes = layoutParams
    }

    // Opens the store listing before closing, and cancel also runs any cancel listener.
    binding.confirmButton.setOnClickListener{
        openStoreListing()
        dialog.cancel()
    }

    binding.cancelButton.setOnClickListener{
        dialog.cancel()
    }

    // Outside taps are ignored, but the back key still cancels the dialog.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

fun showImageDialog(activity: Activity, image: MediaModel) {

    val dialog = Dialog(activity)
    val binding = CardImageTextBinding.inflate(
        activity.layoutInflater
    )

    dialog.setContentView(binding.root)

    val layoutParams = WindowManager.LayoutParams()
    val window = dialog.window

    window?.let {
        layoutParams.copyFrom(it.attributes)
        // The background is a drawable made from a color resource, unlike the transparent
        // background of the other dialogs.
        it.setBackgroundDrawable(ContextCompat.getDrawable(activity, ColorIds.dialog_background))
        layoutParams.width = MATCH_PARENT;
        layoutParams.height = WRAP_CONTENT;
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
       it.attributes = layoutParams
    }

    // mediaType 0 loads the path through Glide asynchronously, and 1 shows the drawable resource
    // directly. Any other value leaves the image view as the layout defines it.
    if (image.mediaType == 0){
        Glide.with(activity).load(image.path).into(binding.imageView)
    } else if(image.mediaType == 1){
        binding.imageView.setImageResource(image.drawableId)
    }

    binding.textView.setOnClickListener{
        dialog.dismiss()
    }

    dialog.show()
}

fun Context.showMessageDialog() {

    val dialog = Dialog(this)
    val binding = RelativeImageTextBinding.inflate(
        LayoutInflater.from(this)
    )
    dialog.setContentView(binding.root)

    val layoutParams = WindowManager.LayoutParams()

    dialog.window?.let {
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = MATCH_PARENT
        layoutParams.height = WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        it.attributes = layoutParams

    }

    // Tapping the image dismisses the dialog. It stays cancelable by default, so back and outside
    // taps close it too.
    binding.imageView.setOnClickListener{
        dialog.dismiss()
    }


    dialog.show()
}
