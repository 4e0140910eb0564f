/*
 * Thunk that starts a coin purchase for an item sold for coin. If the user holds enough coins, it
 * records the item for confirmation and then shows the card dialog or the general confirmation
 * dialog; otherwise it shows the not-enough-coin dialog.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import tanks.client.lobby.redux.Thunk

data class InitPurchaseForCoin(
        
        val shopItem: ShopItem,
        
        val amount: Int = 1,
        
        val sourceCategory: PurchaseSourceCategory
) : Thunk<Unit>({ store ->
    if (shopItem.isSellingForCoin) {
        val state = store.state
        val coins = state.user.coins
        // toInt truncates the price, so a price of 99.9 needs 99 coins.
        if (coins >= shopItem.price.toInt()) {
            store.dispatch(ChooseItemForPurchaseConfirmation(shopItem))
            // Items with a shop card get the card dialog, which receives neither the amount nor
            // the source.
            if (store.state.shop.shopItems.shopCards[shopItem.id] != null) {
                showCardConfirmationDialog(shopItem, store)
            } else {
                showConfirmationDialog(shopItem, amount, sourceCategory, store)
            }
        } else {
            showNotEnoughCoinDialog(store)
        }
    }
})
