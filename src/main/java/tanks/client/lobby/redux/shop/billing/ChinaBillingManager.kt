/*
 * Adapts the ChinaSDKService billing manager to BillingManager and BillingCallback. Each SDK
 * callback and query result is reposted through the "ui" PlatformHandler, so the wrapped callbacks
 * are delivered through that handler. SDK item types are copied into this package's PurchasedItem
 * and ItemInfo before posting.
 */
package tanks.client.lobby.redux.shop.billing

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import projects.tanks.android.sdk.impl.ChinaSDKService

class ChinaBillingManager(private val callback: BillingCallback) : BillingManager {

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    /**
     * The SDK manager is created when this object is constructed, with an anonymous callback bound
     * to the constructor's callback.
     */
    val manager = ChinaSDKService.billingManager(object: projects.tanks.android.sdk.BillingCallback{
        override fun onPurchase(purchases: List<projects.tanks.android.sdk.PurchasedItem>) {
            // Mapping happens before posting, so the posted block holds only local copies rather
            // than the SDK list.
            val purchasesCopy = purchases.map { PurchasedItem(it.itemId, it.order, it.currency) }
            handler.post {
                // Both calls run in one posted block, so BillingCallbackImpl gets onPurchase and
                // then result 0. Payment processing therefore finishes without waiting for a
                // separate consume result.
                callback.onPurchase(purchasesCopy)
                // Report a successful consumption right after the purchase
                callback.onConsumed("nope", 0)
            }
        }

        override fun onConsumed(order: String, result: Int) {
            handler.post {
                callback.onConsumed(order, result)
            }
        }

        override fun onUserCanceled() {
            handler.post {
                callback.onUserCanceled()
            }
        }

        override fun onErrorItemAlreadyOwned() {
            handler.post {
                callback.onErrorItemAlreadyOwned()
            }
        }

        override fun onErrorUnsuccessful() {
            handler.post {
                callback.onErrorUnsuccessful()
            }
        }

        override fun onErrorBillingUnavailable() {
            handler.post {
                callback.onErrorBillingUnavailable()
            }
        }
    })

    override fun purchase(itemId: Long) {
        manager.purchase(itemId)
    }

    override fun consume(order: String) {
        manager.consume(order)
    }

    override fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit) {
        // Prices arrive as priceInMicros and are passed on unconverted. The result list is built
        // before posting to the handler.
        manager.getItemsInfo(items) { resultList ->
            val result = resultList.map { ItemInfo(it.itemId, it.priceInMicros, it.currency) }
            handler.post { callback(result) }
        }
    }

    override fun getPurchasedItems(callback: (PurchasedItem) -> Unit) {
        manager.getPurchasedItems { item ->
            val purchasedItem = PurchasedItem(item.itemId, item.order, item.currency)
            handler.post { callback(purchasedItem) }
        }
    }

}
