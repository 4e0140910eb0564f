/*
 * Declares reading and replacing an item's ItemCategoryEnum category value.
 */
package tanks.client.html5.lobby.models.garage.item

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

interface IItemCategory {
    fun getCategory(): ItemCategoryEnum

    fun setCategory(category: ItemCategoryEnum)
}
