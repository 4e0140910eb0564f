/*
 * Holds a shop discount percentage and an enabled flag. For example, toString gives
 * "ShopDiscountCC [discountInPercent = 10 enabled = true ]".
 */
package projects.tanks.multiplatform.panel.model.shop.discount

class ShopDiscountCC(
    var discountInPercent: Int = 0,
    var enabled: Boolean = false
) {

    override fun toString(): String =
        "ShopDiscountCC " +
        "[discountInPercent = $discountInPercent " +
        "enabled = $enabled " +
    "]"
}
