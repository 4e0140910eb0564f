/*
 * Holds the constructor data for a buyable item: whether it can be bought, the currency it is
 * priced in and its price before discount, with a readable toString.
 */
package projects.tanks.multiplatform.garage.models.item.buyable

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class BuyableCC {
    var buyable: Boolean = false
    /**
     * The empty constructor leaves this unset, so reading it, even through toString, throws until
     * it is assigned.
     */
    lateinit var currencyId: GameCurrencyEnum
    var priceWithoutDiscount: Int = 0

    constructor() {
    }

    constructor(buyable: Boolean, currencyId: GameCurrencyEnum, priceWithoutDiscount: Int) {
        this.buyable = buyable
        this.currencyId = currencyId
        this.priceWithoutDiscount = priceWithoutDiscount
    }

    override fun toString(): String {
        var res = "BuyableCC "+"["
        res += "buyable = "+buyable+" "
        res += "currencyId = "+currencyId+" "
        res += "priceWithoutDiscount = "+priceWithoutDiscount+" "
        res += "]"
        return res
    }
}
