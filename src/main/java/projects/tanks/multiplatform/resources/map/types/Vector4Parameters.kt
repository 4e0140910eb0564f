/*
 * List wrapper for Vector4Parameter entries, filled by constructor or later assignment before it
 * is read.
 */
package projects.tanks.multiplatform.resources.map.types

open class Vector4Parameters {
	lateinit var vector4Parameter: List<Vector4Parameter>
	
	constructor() {
	
	}
	
	constructor(vector4Parameter: List<Vector4Parameter>) {
		this.vector4Parameter = vector4Parameter
	}
	
	/**
	 * Throws if vector4Parameter is unassigned, and an empty list prints "[]".
	 */
	override fun toString(): String {
		var result = "Vector4Parameters ["
		result += "vector4Parameter = " + vector4Parameter + " "
		result += "]"
		return result
	}
}
