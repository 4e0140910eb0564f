/*
 * Pairs a parameter name with a Vector3D value, and both must be set before use.
 */
package projects.tanks.multiplatform.resources.map.types

open class Vector3Parameter {
	lateinit var name: String
	lateinit var value: Vector3D
	
	constructor() {
	
	}
	
	constructor(name: String, value: Vector3D) {
		this.name = name
		this.value = value
	}
	
	/**
	 * The value appears through Vector3D's own toString, and unset fields throw.
	 */
	override fun toString(): String {
		var result = "Vector3Parameter ["
		result += "name = " + name + " "
		result += "value = " + value + " "
		result += "]"
		return result
	}
}
