/*
 * Immutable home-screen notification state that homeReducer copies once per handled action; every
 * field defaults to off or empty, so a fresh HomeScreen() shows no notifications.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class HomeScreen(
    val shopDiscountNotification: Boolean = false,
    val shopNewItemNotification: Boolean = false,
    val newItemNotifications: Set<ItemViewCategoryEnum> = setOf(),
    val discountNotifications: Set<ItemViewCategoryEnum> = setOf(),
    val garageNotification: Map<ItemViewCategoryEnum, NotificationType> = mapOf(),
    val upgradingItems: Map<ItemViewCategoryEnum, List<Long>> = mapOf(),
    val upgradingCategories: Map<ItemViewCategoryEnum, Long> = mapOf()
)
