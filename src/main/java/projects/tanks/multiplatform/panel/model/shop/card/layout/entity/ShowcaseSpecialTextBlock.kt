/*
 * Plain holder for one text block's colour, optional font size and X/Y position, filled either
 * field by field after the no-argument constructor or all at once by the secondary one.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout.entity

class ShowcaseSpecialTextBlock() {
var color: Int = 0
var fontPercentSize: Int? = 0
var positionPercentX: Float = 0f
var positionPercentY: Float = 0f
constructor(color: Int, fontPercentSize: Int?, positionPercentX: Float, positionPercentY: Float) : this() {
    this.color = color
    this.fontPercentSize = fontPercentSize
    this.positionPercentX = positionPercentX
    this.positionPercentY = positionPercentY
}
/**
 * Each field is followed by a space, so the defaults print as "ShowcaseSpecialTextBlock [color = 0
 * fontPercentSize = 0 ... ]".
 */
override fun toString(): String {
    var result = "ShowcaseSpecialTextBlock ["
    result += "color = " + color + ' '
    result += "fontPercentSize = " + fontPercentSize + ' '
    result += "positionPercentX = " + positionPercentX + ' '
    result += "positionPercentY = " + positionPercentY + ' '
    result += "]"
    return result
}
}
