/*
 * Holds the shop state a payment model starts with: the current category, a description text, a
 * link-hiding flag and three game-object lists for pay modes, categories and items.
 * PaymentModelBase registers a codec for it as constructor data.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class PaymentCC {

	lateinit var currentCategoryType:ShopCategoryEnum
	lateinit var manualDescription:String
	lateinit var payModes:List<IGameObject>
	lateinit var shopCategories:List<IGameObject>
	lateinit var shopItems:List<IGameObject>
	var hideLinks:Boolean = false

	/**
	 * Leaves every field except hideLinks unset, and toString throws until they are assigned.
	 */
	internal constructor() {
	}

	constructor(
		currentCategoryType:ShopCategoryEnum,
		hideLinks:Boolean,
		manualDescription:String,
		payModes:List<IGameObject>,
		shopCategories:List<IGameObject>,
		shopItems:List<IGameObject>
	) {
		this.currentCategoryType = currentCategoryType
		this.hideLinks = hideLinks
		this.manualDescription = manualDescription
		this.payModes = payModes
		this.shopCategories = shopCategories
		this.shopItems = shopItems
	}

	override fun toString():String {
		var res = "PaymentCC ["
		res += "currentCategoryType = " + currentCategoryType + " "
		res += "hideLinks = " + hideLinks + " "
		res += "manualDescription = " + manualDescription + " "
		res += "payModes = " + payModes + " "
		res += "shopCategories = " + shopCategories + " "
		res += "shopItems = " + shopItems + " "
		res += "]"
		return res
	}

}
