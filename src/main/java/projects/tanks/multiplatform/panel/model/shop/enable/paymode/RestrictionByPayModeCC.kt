/*
 * Constructor data holding one pay-mode game object, with a bracketed text form.
 */
package projects.tanks.multiplatform.panel.model.shop.enable.paymode

import alternativa.client.type.IGameObject

class RestrictionByPayModeCC {
	/**
	 * Unset after the no-argument constructor; reading it then, even through toString, throws.
	 */
	lateinit var payMode: IGameObject

	constructor() {}
	constructor(payMode: IGameObject) {
		this.payMode = payMode
	}

	override fun toString(): String {
		var result = "RestrictionByPayModeCC ["
		result += "payMode = " + payMode + " "
		return result + "]"
	}
}
