/*
 * Pairs a base item id with its item category as a mutable value, built empty or from both values;
 * it is the element type of the notification list that AvailableItemsModelBase decodes.
 */
package projects.tanks.multiplatform.panel.model.garage.availableitems

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

open class AvailableItemNotificationInfo {
    var baseItemId: Long = 0
    lateinit var category: ItemCategoryEnum

    constructor()

    constructor (
        baseItemId: Long,
        category: ItemCategoryEnum
    )
    {
        this.baseItemId = baseItemId
        this.category = category
    }

    override fun toString(): String {
        var str: String = "AvailableItemNotificationInfo [";

        str += "baseItemId = ${baseItemId}" + " ";
        str += "category = ${category}" + " ";
        str += "]";

        return str;
    }
}
