/*
 * Display values for one shop item; discount, preview and old price default to null.
 */
package tanks.client.html5.mobile.lobby.components.shop

data class ShopItemData(
    val name: String,
    val price: String,
    val amount: String,
    val discount: Int? = null,
    val previewUrl: String? = null,
    val oldPrice: String? = null
)
