/*
 * Wraps one shop item as a row of view type 101, keyed by its id.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

import tanks.client.lobby.redux.shop.ShopItem

class ShopItemAdapterData(
    val shopItem: ShopItem,
): ShopItemAdapterDataBase {

    override fun viewType(): Int = 101

    override fun getItemId(): Long = shopItem.id

}
