/*
 * Immutable state for shop categories: each category keyed by id, an index from type to id, and id
 * sets that flag discounts and bonuses.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

/**
 * Both selected types start as NO_CATEGORY until a selection action replaces them.
 */
data class Categories(
    val categories: Map<Long, Category> = mapOf(),
    val categoryTypeToId: Map<ShopCategoryEnum, Long> = mapOf(),
    val categoriesWithDiscount: Set<Long> = setOf(),
    val categoriesWithBonus: Set<Long> = setOf(),
    val selectedCategoryType: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY,
    val menuSelectedCategoryType: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY
)
