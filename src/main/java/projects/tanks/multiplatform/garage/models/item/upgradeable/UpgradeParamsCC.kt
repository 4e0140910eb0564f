/*
 * Holds an item's current upgrade level, discount and upgrade data, and can be built empty or with
 * all three values.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

class UpgradeParamsCC {

    /**
     * After the no-argument constructor this stays unset until it is assigned. Reading it earlier,
     * for example through toString, throws UninitializedPropertyAccessException.
     */
    lateinit var itemData: UpgradeParamsData
    var currentLevel: Int = 0
    var upgradeDiscount: Int = 0

    constructor()

    constructor(currentLevel: Int, itemData: UpgradeParamsData, upgradeDiscount: Int) {
        this.currentLevel = currentLevel
        this.itemData = itemData
        this.upgradeDiscount = upgradeDiscount
    }

    /**
     * For level 2 and discount 10 this gives "UpgradeParamsCC [currentLevel = 2 itemData = …
     * upgradeDiscount = 10 ]", where itemData is rendered by its own toString.
     */
    override fun toString(): String {
        var result = "UpgradeParamsCC ["
        result += "currentLevel = $currentLevel "
        result += "itemData = $itemData "
        result += "upgradeDiscount = $upgradeDiscount "
        result += "]"
        return result
    }
}
