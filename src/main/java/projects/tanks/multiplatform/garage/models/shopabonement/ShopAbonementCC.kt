/*
 * Holds the shop category sent as this model's construction data; after the no-argument
 * constructor, shopCategory stays unset until assigned.
 */
package projects.tanks.multiplatform.garage.models.shopabonement

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class ShopAbonementCC {
    lateinit var shopCategory: ShopCategoryEnum

    constructor()

    constructor(shopCategory: ShopCategoryEnum) {
        this.shopCategory = shopCategory
    }

    override fun toString(): String {
        return "ShopAbonementCC [shopCategory = $shopCategory " + "]"
    }
}
