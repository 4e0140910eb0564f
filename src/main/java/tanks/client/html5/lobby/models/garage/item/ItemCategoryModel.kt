/*
 * Keeps the category in initParam itself, so setCategory changes what later getCategory calls
 * return; the class is open to subclasses.
 */
package tanks.client.html5.lobby.models.garage.item

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryModelBase

open class ItemCategoryModel : ItemCategoryModelBase(), IItemCategory {

    override fun getCategory(): ItemCategoryEnum {
        return initParam.category
    }

    override fun setCategory(category: ItemCategoryEnum) {
        initParam.category = category
    }

}
