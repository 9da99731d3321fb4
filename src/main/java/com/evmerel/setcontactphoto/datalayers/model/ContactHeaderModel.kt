/*
 * Holds a single header label for grouping contacts.
 */
package com.evmerel.setcontactphoto.datalayers.model

data class ContactHeaderModel(
    val headerName: String,
)
