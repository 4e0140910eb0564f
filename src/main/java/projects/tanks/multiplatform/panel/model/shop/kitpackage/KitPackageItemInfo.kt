/*
 * Describes one item of a kit package by count, crystal price and item name, and prints these in
 * the same bracketed text form the package uses.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage

open class KitPackageItemInfo {
    var count: Int = 0
    var crystalPrice: Int = 0
    lateinit var itemName: String

    /**
     * count and crystalPrice start at 0, but itemName stays unassigned, so toString throws until
     * it is set.
     */
    constructor() {
    }

    constructor(count: Int, crystalPrice: Int, itemName: String) {
        this.count = count
        this.crystalPrice = crystalPrice
        this.itemName = itemName
    }

    override fun toString(): String {
        var result: String = "KitPackageItemInfo ["
        result += "count = " + count + " "
        result += "crystalPrice = " + crystalPrice + " "
        result += "itemName = " + itemName + " "
        result += "]"
        return result
    }

}
