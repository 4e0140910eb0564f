/*
 * Holds a kit package's constructor data (its list of item infos, its name and a details flag) and
 * renders them as one bracketed line of text.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage

open class KitPackageCC {
    lateinit var itemInfos: List<KitPackageItemInfo>
    lateinit var name: String
    var showDetails: Boolean = false

    /**
     * Leaves itemInfos and name unassigned, and both must be set before toString runs, since
     * reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    constructor() {
    }

    constructor(itemInfos: List<KitPackageItemInfo>, name: String, showDetails: Boolean) {
        this.itemInfos = itemInfos
        this.name = name
        this.showDetails = showDetails
    }

    override fun toString(): String {
        var result: String = "KitPackageCC ["
        result += "itemInfos = " + itemInfos + " "
        result += "name = " + name + " "
        result += "showDetails = " + showDetails + " "
        result += "]"
        return result
    }

}
