/*
 * Carries a premium package's length in days, defaulting to 0; for 30 days toString gives
 * "PremiumPackageCC [durationInDays = 30 ]".
 */
package projects.tanks.multiplatform.panel.model.shop.premiumpackage

class PremiumPackageCC {
    var durationInDays = 0

    constructor() {}
    constructor(durationInDays: Int) {
        this.durationInDays = durationInDays
    }

    override fun toString(): String {
        var result = "PremiumPackageCC [" + ""
        run { result += "durationInDays = " + durationInDays + " " }
        result += "]"
        return result
    }
}
