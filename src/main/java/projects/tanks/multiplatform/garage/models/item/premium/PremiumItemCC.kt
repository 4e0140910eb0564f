/*
 * Holds a single flag saying whether an item is premium. The flag defaults to false and can be set
 * through either constructor or directly.
 */
package projects.tanks.multiplatform.garage.models.item.premium

class PremiumItemCC() {

    var premiumItem = false

    constructor(
        premiumItem: Boolean
    ) : this() {
        this.premiumItem = premiumItem
    }

    override fun toString(): String {
        var result = "PremiumItemCC ["
        result += "premiumItem = " + premiumItem + " "
        return result + "]"
    }

}
