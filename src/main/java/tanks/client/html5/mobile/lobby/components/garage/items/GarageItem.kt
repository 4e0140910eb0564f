/*
 * Holds one garage item as an immutable value: its identity, categories, preview, ownership, mount
 * and selection state, count and purchase data.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.garage.ItemPurchaseData

/**
 * As a data class, equality and copy cover every field, and both selling flags are false when
 * callers omit them.
 */
data class GarageItem(
    val itemId: Long,
    val category: ItemCategoryEnum,
    val viewCategory: ItemViewCategoryEnum,
    val preview: ImageResource?,
    val name: String,
    val modificationIndex: Int?,
    val isSelected: Boolean,
    val isMounted: Boolean,
    val isBuyable: Boolean,
    val isCountable: Boolean,
    val count: Int,
    val protectionProperty: List<ItemGarageProperty>?,
    val purchaseData: ItemPurchaseData?,
    val isUpgradeable: Boolean,
    val isNew: Boolean,
    val modificationsIds: List<Long>,
    val isOwned: Boolean,
    val isSellingForCoin: Boolean = false,
    val isSellingForCrystal: Boolean = false
)
