/*
 * Names a texture by textureName under a parameter name, with libraryName optional and nullable,
 * unlike the other two fields, which are lateinit.
 */
package projects.tanks.multiplatform.resources.map.types

open class TextureParameter {
	var libraryName: String? = null
	lateinit var name: String
	lateinit var textureName: String
	
	constructor() {
	
	}
	
	constructor(libraryName: String?, name: String, textureName: String) {
		this.libraryName = libraryName
		this.name = name
		this.textureName = textureName
	}
	
	/**
	 * A missing libraryName prints "null", but unset name or textureName throws.
	 */
	override fun toString(): String {
		var result = "TextureParameter ["
		result += "libraryName = " + libraryName + " "
		result += "name = " + name + " "
		result += "textureName = " + textureName + " "
		result += "]"
		return result
	}
}
