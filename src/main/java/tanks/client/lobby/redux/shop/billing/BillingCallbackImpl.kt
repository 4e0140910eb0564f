/*
 * Turns billing outcomes into Redux actions dispatched on the shared store, so the shop state
 * follows the billing flow. Purchases end billing processing and start payment processing. A
 * successful consume ends payment processing and, if the shop is loaded, reloads it and navigates
 * to it. Cancellation and unsuccessful errors only end billing processing.
 */
package tanks.client.lobby.redux.shop.billing

import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.ApplyInitShop
import tanks.client.lobby.redux.shop.BillingUnavailable
import tanks.client.lobby.redux.shop.CheckPayment
import tanks.client.lobby.redux.shop.ConsumeSuccess
import tanks.client.lobby.redux.shop.DeleteOneTimePurchaseItem
import tanks.client.lobby.redux.shop.FinishBillingProcessing
import tanks.client.lobby.redux.shop.FinishPaymentProcessing
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.shop.ReloadShop
import tanks.client.lobby.redux.shop.StartPaymentProcessing

class BillingCallbackImpl(private val store: Store<TOState>) : BillingCallback {

    override fun onConsumed(order: String, result: Int) {
        // Only result 0 counts as success. Any other result dispatches nothing, so payment
        // processing stays open.
        if (result == 0) {
            store.dispatch(ConsumeSuccess(order))
            store.dispatch(FinishPaymentProcessing)
            if (store.state.shop.isLoaded) {
                store.dispatch(ReloadShop())
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
            }
        }
    }

    override fun onPurchase(purchases: List<PurchasedItem>) {
        purchases.forEach {
            val oneTimePurchaseItemId = it.itemId
            store.dispatch(MakePayment(it.order, oneTimePurchaseItemId, it.currency))
            // The item is removed only if it is still listed among the one-time purchase items.
            // The lookup reads store state after MakePayment has been dispatched.
            if (store.state.shop.shopItems.oneTimePurchaseItems.containsKey(oneTimePurchaseItemId)) {
                store.dispatch(DeleteOneTimePurchaseItem(oneTimePurchaseItemId))
            }
        }
        store.dispatch(FinishBillingProcessing())
        store.dispatch(StartPaymentProcessing())
    }

    override fun onUserCanceled() {
        store.dispatch(FinishBillingProcessing())
    }

    /**
     * Unlike a cancel, an already-owned error moves on to payment processing and dispatches
     * CheckPayment instead of MakePayment.
     */
    override fun onErrorItemAlreadyOwned() {
        store.dispatch(FinishBillingProcessing())
        store.dispatch(StartPaymentProcessing())
        store.dispatch(CheckPayment())
    }

    override fun onErrorUnsuccessful() {
        store.dispatch(FinishBillingProcessing())
    }

    override fun onErrorBillingUnavailable() {
        store.dispatch(ApplyInitShop)
        store.dispatch(FinishPaymentProcessing)
        store.dispatch(FinishBillingProcessing())
        store.dispatch(BillingUnavailable)
    }
}
