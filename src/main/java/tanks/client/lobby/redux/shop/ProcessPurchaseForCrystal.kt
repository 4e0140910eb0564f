/*
 * Defines a thunk action that carries out a crystal purchase in the same steps as the coin
 * version, checking only product.isSellingForCrystal.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import tanks.client.lobby.redux.Thunk

data class ProcessPurchaseForCrystal(
        val product: Product,
        val amount: Int = 1,
        val sourceCategory: PurchaseSourceCategory
) : Thunk<Unit> (
        thunk = { store ->
            if (product.isSellingForCrystal){
                if (store.state.shop.shopItems.oneTimePurchaseItems.containsKey(product.id)) {
                    if (!store.state.shop.shopItems.shopCards.containsKey(product.id)) store.dispatch(DeleteOneTimePurchaseItem(product.id))
                    store.dispatch(TryToBuyOneTimePurchase(product.id))
                }
                // Items grouped with the product are dropped from one-time purchases whether or
                // not the product itself was one.
                store.state.shop.shopItems.getItemsWithGroup(product.id).forEach { store.dispatch(DeleteOneTimePurchaseItem(it)) }
                store.dispatch(PurchaseByCrystal(product.id, amount, sourceCategory))
                // The confirmation and the selection are reset only after PurchaseByCrystal has
                // been dispatched.
                store.dispatch(ClearItemForPurchaseConfirmation)
                store.dispatch(SelectItem(null))
            }
        }
)
