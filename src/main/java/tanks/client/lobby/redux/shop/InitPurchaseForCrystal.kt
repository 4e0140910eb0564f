/*
 * Thunk that starts a crystal purchase, mirroring the coin flow but checking crystals. Items not
 * sold for crystal are ignored without any dialog. Otherwise the item is recorded for
 * confirmation, and then the card dialog or the crystal confirmation dialog appears, or the
 * not-enough-crystal dialog when the balance is short.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import tanks.client.lobby.redux.Thunk

data class InitPurchaseForCrystal(
        
        val shopItem: ShopItem,
        
        val amount: Int,
        
        val sourceCategory: PurchaseSourceCategory
) : Thunk<Unit>({ store ->
    if (shopItem.isSellingForCrystal) {
        val state = store.state
        val crystals = state.user.crystals
        // The truncated price is compared directly, so a price of 50.5 needs 50 crystals.
        if (crystals >= shopItem.price.toInt()) {
            store.dispatch(ChooseItemForPurchaseConfirmation(shopItem))
            // The card dialog receives neither the amount nor the source category.
            if (store.state.shop.shopItems.shopCards[shopItem.id] != null) {
                showCardConfirmationDialog(shopItem, store)
            } else {
                showCrystalConfirmationDialog(
                        shopItem,
                        amount,
                        sourceCategory,
                        store
                )
            }
        } else {
            showNotEnoughCrystalDialog(store)
        }
    }
})
