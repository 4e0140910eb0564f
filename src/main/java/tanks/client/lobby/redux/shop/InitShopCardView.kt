/*
 * Shop action carrying the showcase view model for the item with this id.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

data class InitShopCardView(val itemId: Long, val shopCardView: ShowcaseViewCC) : ShopAction
