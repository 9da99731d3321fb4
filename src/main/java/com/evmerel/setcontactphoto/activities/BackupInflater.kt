package com.evmerel.setcontactphoto.activities

import android.view.LayoutInflater
import com.evmerel.setcontactphoto.databinding.ActivityBackUpAndReStoreBinding

/**
 * Inflate reference exposed as a plain function value, for callers expecting a factory.
 */
internal object BackupInflater {
    val instance: (LayoutInflater) -> ActivityBackUpAndReStoreBinding = ActivityBackUpAndReStoreBinding::inflate
}
