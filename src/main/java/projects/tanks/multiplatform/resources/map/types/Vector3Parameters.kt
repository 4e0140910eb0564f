/*
 * List wrapper for Vector3Parameter entries, filled by constructor or later assignment before it
 * is read.
 */
package projects.tanks.multiplatform.resources.map.types

open class Vector3Parameters {
	lateinit var vector3Parameter: List<Vector3Parameter>
	
	constructor() {
	
	}
	
	constructor(vector3Parameter: List<Vector3Parameter>) {
		this.vector3Parameter = vector3Parameter
	}
	
	/**
	 * Throws if vector3Parameter is unassigned, and an empty list prints "[]".
	 */
	override fun toString(): String {
		var result = "Vector3Parameters ["
		result += "vector3Parameter = " + vector3Parameter + " "
		result += "]"
		return result
	}
}
