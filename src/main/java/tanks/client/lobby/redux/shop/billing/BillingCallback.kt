/*
 * Receiver for billing outcomes: purchases, consumption results, user cancellation and three kinds
 * of error, one method each.
 */
package tanks.client.lobby.redux.shop.billing

interface BillingCallback {
    fun onPurchase(purchases: List<PurchasedItem>)
    fun onConsumed(order: String, result: Int)
    fun onUserCanceled()
    fun onErrorItemAlreadyOwned()
    fun onErrorUnsuccessful()
    fun onErrorBillingUnavailable()
}
