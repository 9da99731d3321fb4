/*
 * Shows two dialogs from any Context: an ad-free purchase offer and a rate-the-app prompt. Each
 * inflates a view binding, puts it in a window with a transparent background sized to SCREEN_WIDTH
 * less a tenth, and closes on its own buttons. The caller's listener runs only from the positive
 * button. The rating dialog also plays one zoom animation on five star images in turn, each
 * started from the previous one's end callback.
 */
package com.module.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.common.module.utils.SCREEN_WIDTH
import com.module.R
import com.module.databinding.KrtDialogBuyAdfreeBinding
import com.module.databinding.KrtDialogForRateUsBinding

/**
 * Passes the sequence from one star to the next. It clears the finished star's animation, then
 * shows the next star and starts it from the beginning.
 */
private fun setAnimationData(view: ImageView, nextView: ImageView, animation: Animation) {
    view.clearAnimation()
    nextView.visibility = View.VISIBLE
    nextView.clearAnimation()
    nextView.startAnimation(animation)
}

/**
 * Back press cancels the dialog but a tap outside does not, so it closes only by back, the cancel
 * icon or the buy button.
 */
fun Context.showDialogBuyAdFree(onClickListener: View.OnClickListener) {
    val dialog = Dialog(this)
    val dialogBinding = KrtDialogBuyAdfreeBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(dialogBinding.root)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    val layoutParams = WindowManager.LayoutParams()

    // Without a window the dialog still shows at its default size. Copying the current attributes
    // first means only width and height change.
    dialog.window?.let { window ->
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With integer division, 1080 gives 1080 - 108 = 972, and 1085 gives 1085 - 108 = 977.
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = layoutParams
    }

    // The caller's listener gets the clicked view before the dialog closes.
    dialogBinding.tvBuy.setOnClickListener {
        onClickListener.onClick(it)
        dialog.dismiss()
    }

    dialogBinding.ivCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

fun Context.showRateAppDialog(rateNowClickListener: View.OnClickListener) {
    val dialog = Dialog(this)
    val dialogBinding = KrtDialogForRateUsBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(dialogBinding.root)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    val layoutParams = WindowManager.LayoutParams()
    dialog.window?.let { window ->
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = layoutParams
    }

    // Five instances are needed because an Animation holds one listener, and each star's listener
    // must start a different next star.
    val zoomIn1 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val zoomIn2 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val zoomIn3 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val zoomIn4 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val zoomIn5 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)

    // Only the first star is started here. The listeners below start the others, so ivRate5 begins
    // after four end callbacks.
    dialogBinding.ivRate1.visibility = View.VISIBLE
    dialogBinding.ivRate1.clearAnimation()
    dialogBinding.ivRate1.startAnimation(zoomIn1)

    // Each star's animation starts the next one when it ends
    zoomIn1.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            setAnimationData(dialogBinding.ivRate1, dialogBinding.ivRate2, zoomIn2)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    })

    zoomIn2.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            setAnimationData(dialogBinding.ivRate2, dialogBinding.ivRate3, zoomIn3)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    })

    zoomIn3.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            setAnimationData(dialogBinding.ivRate3, dialogBinding.ivRate4, zoomIn4)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    })
    zoomIn4.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            setAnimationData(dialogBinding.ivRate4, dialogBinding.ivRate5, zoomIn5)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    })
    // Nothing follows the fifth star, so the chain stops here.
    zoomIn5.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {

        }

        override fun onAnimationRepeat(animation: Animation) {}
    })
    dialogBinding.tvLater.setOnClickListener {
        dialog.dismiss()
    }
    // Here the dialog closes before the caller's listener runs, the reverse of the buy button's
    // order.
    dialogBinding.tvRateNow.setOnClickListener {
        dialog.dismiss()
        rateNowClickListener.onClick(it)
    }
    dialog.show()
}
