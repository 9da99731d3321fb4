/*
 * Permission checks and two custom dialogs that ask the user to grant permissions. hasPermissions
 * and shouldShowRationale check grants in array order. Each dialog is built from a layout, sized
 * to 90% of SCREEN_WIDTH and animated in. Neither dialog can be cancelled by the back key or an
 * outside tap, and each calls the caller's listeners from its allow and skip buttons. The
 * file-level currentDialog holds the most recent dialog so that dismissDialog can close it.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.common.module.utils.SCREEN_WIDTH
import com.evmerel.setcontactphoto.R.anim as AnimRes
import com.evmerel.setcontactphoto.R.id as Id
import com.evmerel.setcontactphoto.R.layout as Layout

/**
 * Holds only the latest dialog shown; earlier dialogs can no longer be reached through it.
 */
private var currentDialog: Dialog? = null

/**
 * Only the first denied permission is asked about. When every permission is granted, the empty
 * result makes this return false without calling shouldShowRequestPermissionRationale.
 */
fun Activity.shouldShowRationale(permissions: Array<String>): Boolean {
    val firstPermission = findFirstDeniedPermission(this, permissions)
    return !TextUtils.isEmpty(firstPermission) && shouldShowRequestPermissionRationale(firstPermission)
}

/**
 * An empty array returns true.
 */
fun Context.hasPermissions(permissions: Array<String>): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

/**
 * Returns an empty string when every permission is granted; shouldShowRationale uses
 * TextUtils.isEmpty to detect that case.
 */
private fun findFirstDeniedPermission(context: Context, permissions: Array<String>): String {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return permission
        }
    }
    return ""
}

/**
 * currentDialog is cleared even when the dialog was not showing, and an exception from dismiss is
 * printed instead of thrown.
 */
fun dismissDialog() {
    try {
        if (currentDialog != null && currentDialog!!.isShowing) {
            if (null != currentDialog) {
                currentDialog!!.dismiss()
            }
        }
        currentDialog = null
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.requestPermissions(permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

/*
*  Rationale Dialog
* */
fun Activity.showRationaleDialog(
    requestMessage: String,
    purposeMessage: String,
    allowListener: View.OnClickListener,
    skipListener: View.OnClickListener
) {
    // Assigning a new dialog replaces currentDialog, and a dialog from an earlier call that is
    // still on screen stays open.
    currentDialog = Dialog(this)
    currentDialog!!.setContentView(Layout.dialog_rationale)
    val layoutParams = WindowManager.LayoutParams()
    val window = currentDialog!!.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The final width is 90% of SCREEN_WIDTH and replaces the MATCH_PARENT set above; a width
        // of 1080 gives 1080 - 108 = 972.
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = layoutParams
    }
    // Any of these lookups may return null; the ?. calls below then skip that view.
    val parent = currentDialog!!.findViewById<CardView>(Id.cv_dialog)
    val doneBtn = currentDialog!!.findViewById<AppCompatTextView>(Id.tv_allow)
    val cancelBtn = currentDialog!!.findViewById<AppCompatTextView>(Id.tv_skip)
    val requestMessageView = currentDialog!!.findViewById<AppCompatTextView>(Id.tv_request_message)
    val purposeMessageView = currentDialog!!.findViewById<AppCompatTextView>(Id.tv_purpose_message)
    requestMessageView?.text = requestMessage
    // A blank purpose message hides its view instead of showing empty text.
    if(purposeMessage.isBlank()){
        purposeMessageView?.visibility = View.GONE
    }else{
        purposeMessageView?.text = purposeMessage
    }
    val enterAnimation = AnimationUtils.loadAnimation(this, AnimRes.dialog_enter)
    parent?.startAnimation(enterAnimation)
    currentDialog!!.setCancelable(false)
    // Allow dismisses whatever currentDialog holds at click time, then runs allowListener.
    doneBtn?.setOnClickListener{v->
        currentDialog?.dismiss()
        allowListener.onClick(v)
    }
    val dialog = currentDialog
    cancelBtn?.setOnClickListener {v->
        val anim = AnimationUtils.loadAnimation(this, AnimRes.dialog_exit)
        parent?.startAnimation(anim)
        // The 206 ms delay lets the exit animation play first; skipListener runs at once, while
        // the dialog is still on screen. The delayed dismiss closes this dialog, even when the
        // listener has shown another one meanwhile.
        Handler(Looper.getMainLooper()).postDelayed({ dialog?.dismiss() }, 206)
        skipListener.onClick(v)
    }
    currentDialog!!.show()
}


/*
*  Permission Dialog
* */
fun Activity.showPermissionDialog(
    allowListener: View.OnClickListener,
    skipListener: View.OnClickListener,
    showNotificationAccess: Boolean = false
) {
    // Builds and sizes the dialog the same way as showRationaleDialog, but uses the
    // dialog_permission layout and has no message views.
    currentDialog = Dialog(this)
    currentDialog!!.setContentView(Layout.dialog_permission)
    val layoutParams = WindowManager.LayoutParams()
    val window = currentDialog!!.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = layoutParams
    }

    val parent = currentDialog!!.findViewById<CardView>(Id.cv_dialog)
    val doneBtn = currentDialog!!.findViewById<AppCompatTextView>(Id.tv_allow)
    val cancelBtn = currentDialog!!.findViewById<AppCompatTextView>(Id.tv_skip)
    val enterAnimation = AnimationUtils.loadAnimation(this, AnimRes.dialog_enter)
    parent?.startAnimation(enterAnimation)
    currentDialog!!.setCancelable(false)
    doneBtn?.setOnClickListener {v->
        currentDialog?.dismiss()
        allowListener.onClick(v)
    }
    val dialog = currentDialog
    // Skip plays dialog_exit, dismisses the captured dialog 206 ms later and calls skipListener at
    // once, as in the rationale dialog.
    cancelBtn?.setOnClickListener {v->
        val anim = AnimationUtils.loadAnimation(this, AnimRes.dialog_exit)
        parent?.startAnimation(anim)
        Handler(Looper.getMainLooper()).postDelayed({ dialog?.dismiss() }, 206)
        skipListener.onClick(v)
    }
    currentDialog!!.show()
}
