/*
 * Wraps a list of TextureParameter entries, and toString shows the list's own string form.
 */
package projects.tanks.multiplatform.resources.map.types

open class TextureParameters {
	lateinit var textureParameter: List<TextureParameter>
	
	constructor() {
	
	}
	
	constructor(textureParameter: List<TextureParameter>) {
		this.textureParameter = textureParameter
	}
	
	/**
	 * Throws if textureParameter was never assigned, and an empty list prints as "[]".
	 */
	override fun toString(): String {
		var result = "TextureParameters ["
		result += "textureParameter = " + textureParameter + " "
		result += "]"
		return result
	}
}
