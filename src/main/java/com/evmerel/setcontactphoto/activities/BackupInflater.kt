/*
 * Holds a function reference that inflates an AnimatedContentBinding from a LayoutInflater.
 */
package com.evmerel.setcontactphoto.activities

import android.view.LayoutInflater
import app.binding.AnimatedContentBinding

internal object BackupInflater {
    val instance: (LayoutInflater) -> AnimatedContentBinding = AnimatedContentBinding::inflate
}
