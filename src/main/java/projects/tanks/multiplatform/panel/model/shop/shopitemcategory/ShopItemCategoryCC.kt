/*
 * Carries, as constructor data, the game object of the category that a shop item belongs to, and
 * formats it for debugging.
 */
package projects.tanks.multiplatform.panel.model.shop.shopitemcategory

import alternativa.client.type.IGameObject

class ShopItemCategoryCC {

	public lateinit var category : IGameObject

	public constructor() {
	}

	public constructor(category : IGameObject) {
		this.category = category
	}

	public override fun toString() : String {
		var result = "ShopItemCategoryCC ["
		result += "category = ${category} "
		return result + "]"
	}
}
