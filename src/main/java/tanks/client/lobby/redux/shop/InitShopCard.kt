/*
 * Shop action carrying one item's card model and its goods info list, keyed by item id.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC

data class InitShopCard(val itemId: Long, val shopCard: ShopCardCC, val goods: List<GoodsInfoData>) : ShopAction
