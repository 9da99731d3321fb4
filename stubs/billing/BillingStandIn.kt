// Stand-in for the store's billing service (not rebuilt here): every purchase answers unpaid.
// Only a test's own call may set `paid`; no start, setting or class of the app sets it.
package billing

import android.os.Handler
import android.os.Looper

object BillingStandIn {
    const val REMOVE_ADS_PRODUCT = "remove_ads"

    @Volatile
    var paid = false

    /** Whether the product is owned. */
    fun isPurchased(productId: String): Boolean = paid

    /** Starts the store's purchase flow; the answer arrives on the main thread. */
    fun launchPurchase(productId: String, onResult: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { onResult(isPurchased(productId)) }
    }
}
