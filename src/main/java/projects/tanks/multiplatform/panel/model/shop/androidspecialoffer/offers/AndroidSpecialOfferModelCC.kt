/*
 * Holds an offer's pricing and timing: the old and current price, the sale percentage, the seconds
 * left and whether the offer is time-limited.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

class AndroidSpecialOfferModelCC()  {
    var oldPrice: kotlin.Double = 0.0

    var price: kotlin.Double = 0.0

    /**
     * This is stored as given and is not computed from oldPrice and price here.
     */
    var saleInPercent: kotlin.Int = 0

    /**
     * This is kept as is when timeLimited is false. This class never counts it down.
     */
    var timeLeftInSec: kotlin.Int = 0

    var timeLimited: kotlin.Boolean = false

    constructor(
        oldPrice: kotlin.Double,
        price: kotlin.Double,
        saleInPercent: kotlin.Int,
        timeLeftInSec: kotlin.Int,
        timeLimited: kotlin.Boolean
    ) : this() {
        this.oldPrice = oldPrice
        this.price = price
        this.saleInPercent = saleInPercent
        this.timeLeftInSec = timeLeftInSec
        this.timeLimited = timeLimited
    }

    /**
     * No field here is lateinit, so this never throws. A default instance gives
     * "AndroidSpecialOfferModelCC [oldPrice = 0.0 price = 0.0 saleInPercent = 0 timeLeftInSec = 0
     * timeLimited = false ]".
     */
    override fun toString(): String {
        var result = "AndroidSpecialOfferModelCC "
        result += "[oldPrice = $oldPrice" + " "
        result += "price = $price" + " "
        result += "saleInPercent = $saleInPercent" + " "
        result += "timeLeftInSec = $timeLeftInSec" + " "
        result += "timeLimited = $timeLimited" + " "
        result += "]"
        return result
    }
}
