/*
 * Data holder for the images a single-item kit view uses. Callers fill it either field by field
 * after the empty constructor or all at once through the four-argument one.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.resources.types.ImageResource

class SingleItemKitViewCC {

	var brandIcon : ImageResource? = null

	/**
	 * Because button and buttonOver are lateinit, reading either before it is set throws, which is
	 * the case after the no-argument constructor.
	 */
	lateinit var button : ImageResource

	lateinit var buttonOver : ImageResource

	var preview : ImageResource? = null


	constructor() {
	}


	constructor(brandIcon : ImageResource?, button : ImageResource, buttonOver : ImageResource, preview : ImageResource?) {
		this.brandIcon = brandIcon
		this.button = button
		this.buttonOver = buttonOver
		this.preview = preview
	}


	override fun toString() : String {
		var string = "SingleItemKitViewCC ["
		string += "brandIcon = $brandIcon "
		string += "button = $button "
		string += "buttonOver = $buttonOver "
		string += "preview = $preview "
		string += "]"
		return string
	}
}
