/*
 * Immutable description of one shop category; the reducer indexes it by its id and by its type.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class Category(
    val id: Long,
    val orderIndex: Int,
    val withJumpButton: Boolean,
    val name: String,
    val description: String,
    val type: ShopCategoryEnum)
