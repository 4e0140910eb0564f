/*
 * Shop action carrying the card discount model for the item with this id.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC

data class InitShopCardDiscount(val itemId: Long, val shopCardDiscount: ShopCardDiscountCC) : ShopAction
