/*
 * Holds the construction data for the partner-item model: whether the item is open to non-partner
 * users, and the partner id. Either constructor fills it, and toString prints it.
 */
package projects.tanks.multiplatform.garage.models.item.itemforpartners

class ItemEnabledForPartnerCC {
    var availableForNonPartnerUsers = false
    /**
     * Since this is lateinit, toString throws if it runs before partnerId is assigned, for example
     * after the empty constructor.
     */
    lateinit var partnerId: String

    constructor() {}
    constructor(availableForNonPartnerUsers: Boolean, partnerId: String) {
        this.availableForNonPartnerUsers = availableForNonPartnerUsers
        this.partnerId = partnerId
    }

    override fun toString(): String {
        var result = "ItemEnabledForPartnerCC "
        result += "[" + "availableForNonPartnerUsers" + " = " + availableForNonPartnerUsers + " "
        result += "partnerId" + " = " + partnerId + " "
        result += "]"
        return result
    }
}
