/*
 * Pairs a shop card with its item as one list row, keyed by the item's id.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopItem

class ShopCardAdapterData(
    val shopCard: ShopCard,
    val shopItem: ShopItem,
): ShopItemAdapterDataBase {

    /**
     * Medium cards map to 103, and small and adaptive cards share 102. Any other card type throws
     * IllegalStateException.
     */
    override fun viewType(): Int = when (shopCard.type) {
        CardTypeEnum.MEDIUM -> 103

        CardTypeEnum.SMALL,
        CardTypeEnum.ADAPTIVE,
        -> 102

        else -> throw IllegalStateException()
    }

    override fun getItemId(): Long = shopItem.id

}
