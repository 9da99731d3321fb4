package utils

import com.evmerel.setcontactphoto.activities.BaseActivity

/**
 * True while an external screen (picker, system settings) is open, so leaving for it does not
 * count as the app going to the background.
 */
fun isStopHandlingSkipped(): Boolean = BaseActivity.isExternalActivityOpen()
