/*
 * Text block of a kit bundle view: colour, optional font size, integer X/Y position and the text
 * itself, as held in KitBundleViewCC's textBlocks list.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

class CCBundleText() {
var color: Int = 0
var fontPercentSize: Int? = 0
var positionPercentX: Int = 0
var positionPercentY: Int = 0
/**
 * Left unset by the no-argument constructor, so toString throws until the text is assigned.
 */
lateinit var text: String
constructor(color: Int, fontPercentSize: Int?, positionPercentX: Int, positionPercentY: Int, text: String) : this() {
    this.fontPercentSize = 0
    this.color = color
    this.fontPercentSize = fontPercentSize
    this.positionPercentX = positionPercentX
    this.positionPercentY = positionPercentY
    this.text = text
}
override fun toString(): String {
    var result = "CCBundleText ["
    result += "color = " + color + ' '
    result += "fontPercentSize = " + fontPercentSize + ' '
    result += "positionPercentX = " + positionPercentX + ' '
    result += "positionPercentY = " + positionPercentY + ' '
    // Like every other field it ends in a space, giving output such as "CCBundleText [... text =
    // Buy ]".
    result += "text = " + text + ' '
    result += "]"
    return result
}
}
