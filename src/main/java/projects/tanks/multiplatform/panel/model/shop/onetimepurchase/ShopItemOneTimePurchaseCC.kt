/*
 * Constructor data for a shop item's one-time purchase state: two flags, both false by default,
 * which toString prints.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase

open class ShopItemOneTimePurchaseCC(
	var oneTimePurchase: Boolean = false,
	var triedToBuy: Boolean = false
) {
	override fun toString(): String {
		var result = "ShopItemOneTimePurchaseCC [oneTimePurchase = ${this.oneTimePurchase} "
		result += "triedToBuy = ${this.triedToBuy} "
		result += "]"
		return result
	}
}
