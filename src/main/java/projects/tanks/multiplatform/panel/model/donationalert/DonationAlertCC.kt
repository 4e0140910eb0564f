/*
 * Plain holder for the model's construction data: two localized images and a message. The empty
 * constructor leaves all three lateinit fields unset, and reading one before assignment throws
 * UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.panel.model.donationalert

import alternativa.resources.types.LocalizedImageResource

class DonationAlertCC {
	lateinit var imageWithEmail:LocalizedImageResource
	lateinit var imageWithoutEmail:LocalizedImageResource
	lateinit var message:String
	
	constructor() {}
	
	constructor(imageWithEmail:LocalizedImageResource, imageWithoutEmail:LocalizedImageResource, message:String) {
		this.imageWithEmail = imageWithEmail
		this.imageWithoutEmail = imageWithoutEmail
		this.message = message
	}
	/**
	 * Reads all three fields, so it throws if any is still unset, for example after the empty
	 * constructor.
	 */
	override fun toString():String {
		var res:String = "DonationAlertCC [imageWithEmail = " + imageWithEmail + " "
		res += "imageWithoutEmail = " + imageWithoutEmail + " "
		res += "message = " + message + " "
		res += "]"
		return res
	}
	
}
