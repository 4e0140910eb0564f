/*
 * One shop entry as a Product, holding its category and order index, its price next to
 * originalPrice, currency and rounding precision, and its sale flags; previewImageURL is the only
 * field that can be reassigned, and it may be null.
 */
package tanks.client.lobby.redux.shop

import alternativa.client.type.IGameObject
import alternativa.resources.types.ImageResource

data class ShopItem(
    override val id: Long,
    val gameObject: IGameObject,
    val categoryId: Long,
    val orderIndex: Int,
    val price: Double,
    val originalPrice: Double,
    val currencyName: String,
    val roundingPrecision: Int,
    var previewImageURL: ImageResource?,
    override val isSellingForCoin: Boolean,
    override val isSellingForCrystal: Boolean,
    val skuFromStore: Any? = null,
) : Product
