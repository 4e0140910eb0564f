/*
 * Carries a discount percentage and a nullable old price. The empty constructor leaves these at 0
 * and 0.0, and toString yields, for example, ShopCardDiscountCC [discountInPercent = 15 oldPrice =
 * 100.0 ].
 */
package projects.tanks.multiplatform.panel.model.shop.card.discount

class ShopCardDiscountCC {
	var oldPrice: Double? = 0.0
	var discountInPercent: Int = 0
	constructor()
	constructor(
		discountInPercent: Int,
		oldPrice: Double?
	):super() {
		this.discountInPercent = discountInPercent
		this.oldPrice = oldPrice
	}
	override fun toString(): String {
		var res = "ShopCardDiscountCC [" + "discountInPercent = " + discountInPercent + " "
		
		// A null oldPrice prints as null here.
		res += "oldPrice = " + oldPrice + " "
		res += "]"
		return res
	}
}
