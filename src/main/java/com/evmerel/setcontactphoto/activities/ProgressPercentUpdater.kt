/*
 * Shows progress for zero-based import index i, so i = 1 of 4 contacts gives 2 * 100 / 4 = 50%.
 */
package com.evmerel.setcontactphoto.activities

internal suspend fun ProgressPercentUpdater(
    i: Int,
    activity: BackupAndRestoreActivity
) {
    val progressInt = (i + 1) * 100 / activity.importContactList.size
    activity.progressBar?.progress = progressInt
    activity.textViewPercentage?.text = "$progressInt%"
}
