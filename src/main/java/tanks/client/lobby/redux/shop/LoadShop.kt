/*
 * Action opening the shop; all targets are optional and default to null.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class LoadShop(
        val shopCategory: ShopCategoryEnum? = null,
        val shopItem: Long? = null,
        val garageItem: Long? = null
): ShopAction
