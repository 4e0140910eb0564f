/*
 * List wrapper for Vector2Parameter entries, filled by constructor or later assignment before it
 * is read.
 */
package projects.tanks.multiplatform.resources.map.types

open class Vector2Parameters {
	lateinit var vector2Parameter: List<Vector2Parameter>
	
	constructor() {
	
	}
	
	constructor(vector2Parameter: List<Vector2Parameter>) {
		this.vector2Parameter = vector2Parameter
	}
	
	/**
	 * Throws if vector2Parameter is unassigned, and an empty list prints "[]".
	 */
	override fun toString(): String {
		var result = "Vector2Parameters ["
		result += "vector2Parameter = " + vector2Parameter + " "
		result += "]"
		return result
	}
}
