/*
 * Describes one showcase card: its goods, name, sold and pinned flags, and card type. View,
 * discount and sort index are optional and default to null, null and zero.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

data class ShopCard(
    val activeUntil: Long,
    val goodInfo: List<GoodsInfoData>,
    val name: String,
    val sold: Boolean,
    val pinned: Boolean,
    val type: CardTypeEnum,
    val view: ShowcaseViewCC? = null,
    val discount: ShopCardDiscountCC? = null,
    val sortIndex : Int = 0
)
