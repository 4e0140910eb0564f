/*
 * Connects the shop's Redux store to the server-side purchase model. While the object is loaded,
 * it listens for coin, crystal and shard purchase actions and forwards each one to the matching
 * server call, with a short per-product cooldown. Server callbacks come back as dispatched
 * actions: they clear the item's order-processing state, show a ten-second notification on a
 * shortage or failure, reload the shop after a failure, and delete one-time items when told to
 * hide them. Handlers are registered in objectLoaded and removed in objectUnloaded.
 */
package tanks.client.lobby.models.product

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.product.purchase.ProductPurchaseModelBase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.RemoveItemFromOrderProcessing
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.shop.DeleteOneTimePurchaseItem
import tanks.client.lobby.redux.shop.PurchaseByCoin
import tanks.client.lobby.redux.shop.PurchaseByCrystal
import tanks.client.lobby.redux.shop.PurchaseByShards
import tanks.client.lobby.redux.shop.ReloadShop

class ProductPurchaseModel(
        val gateway: ReduxToModelGateway<TOState>
) : ProductPurchaseModelBase(), ObjectLoadListener, ObjectUnloadListener {
    private val localizationService by ServiceDelegate<LocalizationService>()


    override fun objectLoaded() {
        // This model is passed as the key, and objectUnloaded later unsubscribes with the same
        // key.
        gateway.subscribe(model = this) {
            add(PurchaseByCoin::class) {
                executeWithCooldown(it.productId) {
                    server.buyForCoinById(it.productId, it.amount, it.sourceCategory)
                }
            }
            add(PurchaseByCrystal::class) {
                executeWithCooldown(it.productId) {
                    server.buyForCrystalById(it.productId, it.amount, it.sourceCategory)
                }
            }
            add(PurchaseByShards::class) {
                executeWithCooldown(it.productId) {
                    server.buyForShardById(it.productId, it.amount, it.sourceCategory)
                }
            }
        }
    }

    /**
     * Holds the product ids that are still in their cooldown window. The delayed coroutines share
     * this set, so every access locks on the set itself.
     */
    private val cooldowns = mutableSetOf<Long>()

    // Ignores repeated requests for the same product within 300 ms
    private fun executeWithCooldown(productId: Long, callback: () -> Unit) {
        // The check and the insert happen under one lock, so two requests arriving at almost the
        // same time cannot both get through.
        synchronized(cooldowns) {
            if (cooldowns.contains(productId)) return
            cooldowns.add(productId)
        }
        callback()
        // The release is scheduled after the server call is sent. For example, a second click 200
        // ms after the first is ignored, while one at 350 ms is forwarded.
        GlobalScope.launch {
            delay(300)
            synchronized(cooldowns) { cooldowns.remove(productId) }
        }
    }

    override fun goodsPurchased(itemId: Long?, data: DonationData, showAlert: Boolean) {
        // Passing true marks the order as successful; the shortage and failure paths below pass
        // false.
        gateway.dispatch(RemoveItemFromOrderProcessing(itemId, true))
    }

    override fun notEnoughCash(itemId: Long?, currency: GameCurrencyEnum) {
        // This when has no else branch, so it must cover every currency value for the expression
        // to compile.
        val text = when (currency) {
            GameCurrencyEnum.CRY -> localizationService.getText(ProductPurchaseLocalization.notEnoughCrystalKey)
            GameCurrencyEnum.COIN -> localizationService.getText(ProductPurchaseLocalization.notEnoughCoinKey)
            GameCurrencyEnum.SHARD -> localizationService.getText(ProductPurchaseLocalization.notEnoughShardsKey)
        }
        gateway.dispatch(NotificationActions.AddNotification(Notification(text, 10_000)))
        gateway.dispatch(RemoveItemFromOrderProcessing(itemId, false))
    }

    override fun purchaseFailed(itemId: Long?) {
        gateway.dispatch(NotificationActions.AddNotification(Notification(localizationService.getText(ProductPurchaseLocalization.purchaseFailedKey), 10_000)))
        gateway.dispatch(RemoveItemFromOrderProcessing(itemId, false))
        // Only a general failure reloads the shop; a shortage only shows its notification and
        // clears the processing state.
        gateway.dispatch(ReloadShop())
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(model = this)
    }

    override fun hideItem(id: Long) {
        gateway.dispatch(DeleteOneTimePurchaseItem(id))
    }
}
