/*
 * Sets the bar and percentage label from the processed count over the size of activity.contacts;
 * for example 2 of 3 gives 200 / 3 = 66 after truncation.
 */
package com.evmerel.setcontactphoto.activities

import kotlin.jvm.internal.Ref
import com.evmerel.setcontactphoto.R.string as R_string

internal suspend fun ProgressTextUpdater(
    progressInt: Ref.IntRef,
    activity: BackupAndRestoreActivity
) {
    val progressInt = progressInt.element * 100 / activity.contacts.size
    activity.progressBar?.progress = progressInt
    activity.textViewPercentage?.text = "$progressInt${activity.getString(R_string.percent)}"
}
