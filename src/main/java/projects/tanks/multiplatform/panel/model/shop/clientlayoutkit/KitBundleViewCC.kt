/*
 * Constructor data for the kit bundle view: optional normal and hover button images, lists of
 * image and text blocks, and the price label's colour, font size and position. Both lists are
 * lateinit, so they must be set, by the full constructor or directly, before toString or any other
 * read.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage

class KitBundleViewCC() {
/**
 * Null when no image is given; toString then prints "button = null".
 */
var button: ImageResource? = null
var buttonOver: ImageResource? = null
lateinit var imageBlocks: List<BundleImage>
var priceLabelColor: Int = 0
/**
 * Non-null here, unlike the nullable font size of each text block.
 */
var priceLabelFontPercentSize: Int = 0
var priceLabelPositionPercentX: Int = 0
var priceLabelPositionPercentY: Int = 0
lateinit var textBlocks: List<CCBundleText>
constructor(button: ImageResource?, buttonOver: ImageResource?, imageBlocks: List<BundleImage>, priceLabelColor: Int, priceLabelFontPercentSize: Int, priceLabelPositionPercentX: Int, priceLabelPositionPercentY: Int, textBlocks: List<CCBundleText>) : this() {
    this.button = button
    this.buttonOver = buttonOver
    this.imageBlocks = imageBlocks
    this.priceLabelColor = priceLabelColor
    this.priceLabelFontPercentSize = priceLabelFontPercentSize
    this.priceLabelPositionPercentX = priceLabelPositionPercentX
    this.priceLabelPositionPercentY = priceLabelPositionPercentY
    this.textBlocks = textBlocks
}
override fun toString(): String {
    var result = "KitBundleViewCC ["
    result += "button = " + button + ' '
    result += "buttonOver = " + buttonOver + ' '
    result += "imageBlocks = " + imageBlocks + ' '
    result += "priceLabelColor = " + priceLabelColor + ' '
    result += "priceLabelFontPercentSize = " + priceLabelFontPercentSize + ' '
    result += "priceLabelPositionPercentX = " + priceLabelPositionPercentX + ' '
    result += "priceLabelPositionPercentY = " + priceLabelPositionPercentY + ' '
    // Lists print through List.toString, so each text block appears in its own bracketed form, as
    // in "[CCBundleText [color = 1 ... ], ...]".
    result += "textBlocks = " + textBlocks + ' '
    result += "]"
    return result
}
}
