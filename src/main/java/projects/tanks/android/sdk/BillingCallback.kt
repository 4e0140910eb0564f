/*
 * Receives the outcome of purchase and consume requests: success data, user cancellation, or one
 * of three errors.
 */
package projects.tanks.android.sdk

public interface BillingCallback {
    fun onPurchase(purchases: List<PurchasedItem>)
    fun onConsumed(order: String, result: Int)

    fun onUserCanceled()
    fun onErrorItemAlreadyOwned()
    fun onErrorUnsuccessful()
    fun onErrorBillingUnavailable()
}
