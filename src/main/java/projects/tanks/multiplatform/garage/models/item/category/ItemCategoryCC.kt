/*
 * Carries the item category sent as model constructor data; the empty constructor leaves category
 * unset, and reading it or calling toString before assignment throws.
 */
package projects.tanks.multiplatform.garage.models.item.category

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

class ItemCategoryCC {
    lateinit var category: ItemCategoryEnum

    constructor() {
    }

    constructor(category: ItemCategoryEnum) {
        this.category = category
    }

    override fun toString(): String {
        var res = "ItemCategoryCC "+"["
        res += "category = "+category+" "
        res += "]"
        return res
    }
}
