/*
 * Wraps a list of ScalarParameter entries, and toString embeds the list's own string form.
 */
package projects.tanks.multiplatform.resources.map.types

open class ScalarParameters {
	lateinit var scalarParameter: List<ScalarParameter>
	
	constructor() {
	
	}
	
	constructor(scalarParameter: List<ScalarParameter>) {
		this.scalarParameter = scalarParameter
	}
	
	/**
	 * Throws if scalarParameter was never assigned, and an empty list prints as "[]".
	 */
	override fun toString(): String {
		var result = "ScalarParameters ["
		result += "scalarParameter = " + scalarParameter + " "
		result += "]"
		return result
	}
}
