/*
 * Named float value, created empty and assigned later or set through the two-argument constructor.
 */
package projects.tanks.multiplatform.resources.map.types

open class ScalarParameter {
	lateinit var name: String
	var value: Float = 0.toFloat()
	
	constructor() {
	
	}
	
	constructor(name: String, value: Float) {
		this.name = name
		this.value = value
	}
	
	/**
	 * Requires name to be assigned first, because reading an unset lateinit property throws.
	 */
	override fun toString(): String {
		var result = "ScalarParameter ["
		result += "name = " + name + " "
		result += "value = " + value + " "
		result += "]"
		return result
	}
}
