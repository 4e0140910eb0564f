/*
 * Holds the view category a model receives at construction. Because category is lateinit, calling
 * toString before it is set throws.
 */
package projects.tanks.multiplatform.garage.models.item.view

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

open class ItemViewCategoryCC {
    lateinit var category: ItemViewCategoryEnum

    constructor()

    constructor(category: ItemViewCategoryEnum) {
        this.category = category
    }

    override fun toString(): String {
        var res = "ItemViewCategoryCC ["
        res += "category = ${category} "
        res += "]"
        return res
    }
}
