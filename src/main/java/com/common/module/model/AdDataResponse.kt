/*
 * Gson fills this from the ad request's body. Every field is nullable, so a reply without
 * changeStatus leaves it null.
 */
package com.common.module.model

/**
 * The ad server's answer; changeStatus is set when the app is to show its demo screen.
 */
data class AdDataResponse(val changeStatus: ChangeStatus? = null) {
    data class ChangeStatus(
        val appLogo: String? = null,
        val description: String? = null,
        val buttonText: String? = null,
        val playStoreUrl: String? = null
    )
}
