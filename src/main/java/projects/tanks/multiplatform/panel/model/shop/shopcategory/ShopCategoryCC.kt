/*
 * Carries a shop category's constructor data and prints it for debugging: its place in the order,
 * its ShopCategoryEnum type and a jump-button flag.
 */
package projects.tanks.multiplatform.panel.model.shop.shopcategory

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class ShopCategoryCC {

	public var orderIndex : Int = 0

	/**
	 * Because this is lateinit, toString throws if the no-argument constructor was used and type
	 * was never set.
	 */
	public lateinit var type : ShopCategoryEnum

	public var withJumpButton : Boolean = false

	public constructor() {
	}

	public constructor(orderIndex : Int, type : ShopCategoryEnum, withJumpButton : Boolean) {
		this.orderIndex = orderIndex
		this.type = type
		this.withJumpButton = withJumpButton
	}

	public override fun toString() : String {
		var result = "ShopCategoryCC ["
		result += "orderIndex = ${orderIndex} "
		result += "type = ${type} "
		result += "withJumpButton = ${withJumpButton} "
		return result + "]"
	}
}
