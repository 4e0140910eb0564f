/*
 * Shop action that pairs a shop item id with its kit bundle view data.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewCC

data class InitKitBundle (
    val itemId   : Long,
    val kitBanner: KitBundleViewCC
) : ShopAction
