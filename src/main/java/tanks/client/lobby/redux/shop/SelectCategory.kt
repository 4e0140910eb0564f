/*
 * Shop action holding one category; built with no argument, it holds ShopCategoryEnum.NO_CATEGORY.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class SelectCategory(
        val categoryType: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY
) : ShopAction
