/*
 * Three plain values, two flags and an integer position, describing how a shop item is featured.
 * Each defaults to false or 0 when the no-argument constructor is used, and toString lists all
 * three.
 */
package projects.tanks.multiplatform.panel.model.shop.featuring

class ShopItemFeaturingCC {
	var hiddenInOriginalCategory: Boolean = false
	var locatedInFeaturingCategory: Boolean = false
	/**
	 * No range check: any Int, negative included, is stored as given.
	 */
	var position: Int = 0

	constructor() {}
	constructor(hiddenInOriginalCategory: Boolean, locatedInFeaturingCategory: Boolean, position: Int) {
		this.hiddenInOriginalCategory = hiddenInOriginalCategory
		this.locatedInFeaturingCategory = locatedInFeaturingCategory
		this.position = position
	}

	override fun toString(): String {
		var result = "ShopItemFeaturingCC ["
		result += "hiddenInOriginalCategory = " + hiddenInOriginalCategory + " "
		result += "locatedInFeaturingCategory = " + locatedInFeaturingCategory + " "
		result += "position = " + position + " "
		// Each field is followed by a space, so the text ends like "position = 3 ]".
		return result + "]"
	}
}
