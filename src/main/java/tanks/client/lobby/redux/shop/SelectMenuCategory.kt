/*
 * Shop action holding one ShopCategoryEnum value, which has no default and must be passed in.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class SelectMenuCategory(
        val categoryId: ShopCategoryEnum
) : ShopAction
