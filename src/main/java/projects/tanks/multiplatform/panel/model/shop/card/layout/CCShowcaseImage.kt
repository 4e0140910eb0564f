/*
 * Holds the placement of one showcase image: the image resource, an optional height, a horizontal
 * alignment and X/Y positions given as percentages, plus a debug string listing every field.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.resources.types.ImageResource

open class CCShowcaseImage() {
	var height: Int? = 0
	lateinit var horizontalAlignment: ShowcaseAlignment
	lateinit var image: ImageResource
	var positionPercentX: Float = 0.0f
	var positionPercentY: Float = 0.0f
	/**
	 * Sets all five fields at once; the no-argument constructor leaves alignment and image unset,
	 * and reading either, including through toString, throws until they are assigned.
	 */
	constructor(height: Int?, horizontalAlignment: ShowcaseAlignment, image: ImageResource, positionPercentX: Float, positionPercentY: Float) : this() {
		this.height = height
		this.horizontalAlignment = horizontalAlignment
		this.image = image
		this.positionPercentX = positionPercentX
		this.positionPercentY = positionPercentY
	}
	override fun toString(): String {
		var str = "CCShowcaseImage ["
		str += "height = " + height + " "
		str += "horizontalAlignment = " + horizontalAlignment + " "
		str += "image = " + image + " "
		str += "positionPercentX = " + positionPercentX + " "
		str += "positionPercentY = " + positionPercentY + " "
		str += "]"
		return str
	}
}
