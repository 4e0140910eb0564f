/*
 * Bundles a whole showcase card layout: optional button and buttonOver images, lists of image and
 * text blocks, and optional price and discounted-price labels. ShowcaseViewModelBase decodes this
 * type both as its model's constructor data and as the argument passed to onViewChanged.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock

open class ShowcaseViewCC() {
	var button: ImageResource? = null
	var buttonOver: ImageResource? = null
	/**
	 * Left unset by the no-argument constructor, as textBlocks is; reading either, including
	 * through toString, throws until a list is assigned.
	 */
	lateinit var imageBlocks: List<CCShowcaseImage>
	var priceLabel: ShowcaseSpecialTextBlock? = null
	var priceWithDiscountLabel: ShowcaseSpecialTextBlock? = null
	lateinit var textBlocks: List<CCShowcaseText>
	constructor(button: ImageResource?, buttonOver: ImageResource?, imageBlocks: List<CCShowcaseImage>, priceLabel: ShowcaseSpecialTextBlock?, priceWithDiscountLabel: ShowcaseSpecialTextBlock?, textBlocks: List<CCShowcaseText>) : this() {
		this.button = button
		this.buttonOver = buttonOver
		this.imageBlocks = imageBlocks
		this.priceLabel = priceLabel
		this.priceWithDiscountLabel = priceWithDiscountLabel
		this.textBlocks = textBlocks
	}
	override fun toString(): String {
		var str = "ShowcaseViewCC ["
		str += "button = " + button + " "
		str += "buttonOver = " + buttonOver + " "
		str += "imageBlocks = " + imageBlocks + " "
		str += "priceLabel = " + priceLabel + " "
		str += "priceWithDiscountLabel = " + priceWithDiscountLabel + " "
		str += "textBlocks = " + textBlocks + " "
		str += "]"
		return str
	}
}
