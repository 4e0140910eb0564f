/*
 * Defines a thunk action that carries out a coin purchase of a product. It does nothing when
 * disableShopByCountry returns true or when the product is not sold for coin.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.notification.disableShopByCountry

data class ProcessPurchaseForCoin(
        val product: Product,
        val amount: Int = 1,
        val sourceCategory: PurchaseSourceCategory
) : Thunk<Unit> (
        thunk = { store ->
            if (!disableShopByCountry(store)) {
                if (product.isSellingForCoin) {
                    // A matching one-time item is deleted only when it is not also a shop card,
                    // but TryToBuyOneTimePurchase is dispatched either way. After that, every item
                    // grouped with the product is deleted.
                    if (store.state.shop.shopItems.oneTimePurchaseItems.containsKey(product.id)) {
                        if (!store.state.shop.shopItems.shopCards.containsKey(product.id)) store.dispatch(DeleteOneTimePurchaseItem(product.id))
                        store.dispatch(TryToBuyOneTimePurchase(product.id))
                    }
                    store.state.shop.shopItems.getItemsWithGroup(product.id).forEach {
                        store.dispatch(DeleteOneTimePurchaseItem(it))
                    }
                    // The pending confirmation and the selection are cleared only after the
                    // purchase is requested.
                    store.dispatch(PurchaseByCoin(product.id, amount, sourceCategory))
                    store.dispatch(ClearItemForPurchaseConfirmation)
                    store.dispatch(SelectItem(null))
                }
            }
        }
)
