/*
 * Common row contract: a view type, and an item id that defaults to 0.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

interface ShopItemAdapterDataBase {

    fun viewType(): Int

    fun getItemId(): Long = 0

}
