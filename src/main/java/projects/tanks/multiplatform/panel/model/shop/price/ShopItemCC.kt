/*
 * Carries a shop item's price, currency id and name, optional preview image and rounding
 * precision, filled by the full constructor or assigned field by field.
 */
package projects.tanks.multiplatform.panel.model.shop.price

import alternativa.resources.types.ImageResource

class ShopItemCC {
    lateinit var currencyId: String
    lateinit var currencyName: String
    var preview: ImageResource? = null
    var price = 0.0
    var roundingPrecision = 0

    /**
     * Leaves both currency strings unset, so toString throws until they are assigned.
     */
    constructor() {}
    constructor(currencyId: String, currencyName: String, preview: ImageResource?, price: Double,
                roundingPrecision: Int) {
        this.currencyId = currencyId
        this.currencyName = currencyName
        this.preview = preview
        this.price = price
        this.roundingPrecision = roundingPrecision
    }

    override fun toString(): String {
        var result = "ShopItemCC [" + ""
        run { result += "currencyId = " + currencyId + " " }
        run { result += "currencyName = " + currencyName + " " }
        run { result += "preview = " + preview + " " }
        // The Double prints in Kotlin form, so a price of 150 appears as "price = 150.0 ".
        run { result += "price = " + price + " " }
        run { result += "roundingPrecision = " + roundingPrecision + " " }
        result += "]"
        return result
    }
}
