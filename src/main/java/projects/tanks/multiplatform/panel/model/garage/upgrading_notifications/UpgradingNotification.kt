/*
 * Carries one item's category, id and remaining upgrade time, filled by the three-argument
 * constructor or left empty for later assignment; toString prints all three.
 */
package projects.tanks.multiplatform.panel.model.garage.upgrading_notifications

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

class UpgradingNotification {
    /**
     * Unassigned after the no-argument constructor; any read before assignment, toString included,
     * throws.
     */
    lateinit var category: ItemCategoryEnum
    var itemId: Long = 0
    var upgradeRemainingTime: Long = 0


    constructor(category: ItemCategoryEnum, itemId: Long, upgradeRemainingTime: Long) {
        this.category = category
        this.itemId = itemId
        this.upgradeRemainingTime = upgradeRemainingTime
    }

    constructor() {}

    override fun toString(): String {
        var res = "UpgradingNotification ["
        res += "category = " + category + " "
        res += "itemId = " + itemId + " "
        res += "upgradeRemainingTime = " + upgradeRemainingTime + " "
        res += "]"
        return res
    }
}
