/*
 * Constructor data for the price-range model: an enabled flag and a minimum value, defaulting to
 * false and 0.0.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.pricerange

class PriceRangeCC(
        var enabled:Boolean = false,
        var minimum:Double = 0.0
) {
    override fun toString(): String {
        var str = "PriceRangeCC [enabled = $enabled "
        return (str + "minimum = $minimum " + "]")
    }
}
