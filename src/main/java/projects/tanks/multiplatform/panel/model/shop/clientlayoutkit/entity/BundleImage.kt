/*
 * Holds one image of a bundle's client layout with its height and X/Y placement in whole percent,
 * set field by field after the empty constructor or all at once, and prints every field for
 * logging.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity

import alternativa.resources.types.ImageResource

class BundleImage {

	public var height : Int? = 0

	/**
	 * Must be assigned before toString runs, since reading an unset lateinit property throws.
	 */
	public lateinit var image : ImageResource

	public var positionPercentX : Int = 0

	public var positionPercentY : Int = 0

	constructor()

	constructor(height : Int?, image : ImageResource, positionPercentX : Int, positionPercentY : Int) {
		this.height = height
		this.image = image
		this.positionPercentX = positionPercentX
		this.positionPercentY = positionPercentY
	}

	override fun toString() : String {
		var s = "BundleImage [height = " + height + " "
		s += "image = " + image + " "
		s += "positionPercentX = " + positionPercentX + " "
		s += "positionPercentY = " + positionPercentY + " "
		return s + "]"
	}

}
