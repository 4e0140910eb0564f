/*
 * Holds the prop list, and printing it renders every Prop's fields inline.
 */
package projects.tanks.multiplatform.resources.map.types

open class StaticGeometry {
	lateinit var prop: List<Prop>
	
	constructor() {
	
	}
	
	constructor(prop: List<Prop>) {
		this.prop = prop
	}
	
	/**
	 * Throws UninitializedPropertyAccessException if prop was never set.
	 */
	override fun toString(): String {
		var result = "StaticGeometry ["
		result += "prop = " + prop + " "
		result += "]"
		return result
	}
}
