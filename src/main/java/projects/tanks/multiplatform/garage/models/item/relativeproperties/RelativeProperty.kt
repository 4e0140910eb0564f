/*
 * Pairs one RelativeProperties kind with an integer value; toString prints both fields.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

class RelativeProperty {
	/**
	 * Unset after the no-argument constructor, so it must be assigned before it is read.
	 */
	lateinit var property : RelativeProperties
	var value : Int = 0

	constructor() {}
	constructor(property : RelativeProperties, value : Int) {
		this.property = property
		this.value = value
	}

	override fun toString(): String {
		var res = "RelativeProperty ["
		res += "property = $property "
		res += "value = $value "
		res += "]"
		return res
	}
}
