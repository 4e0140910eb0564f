/*
 * Carries two mutable boolean flags, both false after the no-argument constructor, and prints them
 * as one bracketed line such as "FirstPurchaseBonusCC [coinPurchased = true enabled = false ]".
 */
package projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus

open class FirstPurchaseBonusCC {
    public var coinPurchased: Boolean = false
    public var enabled: Boolean = false

    public constructor() {}

    public constructor(coinPurchased: Boolean, enabled: Boolean) {
        this.coinPurchased = coinPurchased
        this.enabled = enabled
    }

    override public fun toString(): String {
        var res: String = "FirstPurchaseBonusCC [coinPurchased = " + coinPurchased + " "
        res += "enabled = " + enabled + " "
        return res + "]"
    }
}
