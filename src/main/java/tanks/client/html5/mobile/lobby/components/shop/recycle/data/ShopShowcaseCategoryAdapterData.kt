/*
 * Marks a showcase category row that carries no data, with view type 2.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

class ShopShowcaseCategoryAdapterData: ShopItemAdapterDataBase {

    override fun viewType(): Int = 2

}
