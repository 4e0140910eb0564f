/*
 * Describes one showcase text block: the string, its colour as an Int, an optional font size in
 * percent, an alignment, a percentage position, an optional usage tag and an uppercase flag.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

open class CCShowcaseText() {
	var color: Int = 0
	var fontPercentSize: Int? = 0
	lateinit var horizontalAlignment: ShowcaseAlignment
	var positionPercentX: Float = 0.0f
	var positionPercentY: Float = 0.0f
	lateinit var text: String
	/**
	 * Null when the block has no tagged use; ShowcaseTextUseAs offers only COUNT.
	 */
	var textUseAs: ShowcaseTextUseAs? = null
	var upperCase: Boolean = false
	constructor(color: Int, fontPercentSize: Int?, horizontalAlignment: ShowcaseAlignment, positionPercentX: Float, positionPercentY: Float, text: String, textUseAs: ShowcaseTextUseAs?, upperCase: Boolean) : this() {
		this.color = color
		this.fontPercentSize = fontPercentSize
		this.horizontalAlignment = horizontalAlignment
		this.positionPercentX = positionPercentX
		this.positionPercentY = positionPercentY
		this.text = text
		this.textUseAs = textUseAs
		this.upperCase = upperCase
	}
	/**
	 * Reads the lateinit alignment and text, so it throws on an instance from the no-argument
	 * constructor until both are set.
	 */
	override fun toString(): String {
		var str = "CCShowcaseText ["
		str += "color = " + color + " "
		str += "fontPercentSize = " + fontPercentSize + " "
		str += "horizontalAlignment = " + horizontalAlignment + " "
		str += "positionPercentX = " + positionPercentX + " "
		str += "positionPercentY = " + positionPercentY + " "
		str += "text = " + text + " "
		str += "textUseAs = " + textUseAs + " "
		str += "upperCase = " + upperCase + " "
		str += "]"
		return str
	}
}
