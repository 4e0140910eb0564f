/*
 * Constructor data for the shop abonements model, holding the game objects for the categories with
 * a bonus. After the no-argument constructor the list is unset, so reading it or calling toString
 * throws.
 */
package projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.client.type.IGameObject

class ShopAbonementsCC {

    lateinit var categoriesWithBonus: List<IGameObject>
    constructor() {
    }

    constructor(categoriesWithBonus: List<IGameObject>):this() {
        this.categoriesWithBonus = categoriesWithBonus
    }

    override fun toString():String {
        var result = "ShopAbonementsCC ["
        result += "categoriesWithBonus = $categoriesWithBonus "
        result += "]"
        return result
    }
}
