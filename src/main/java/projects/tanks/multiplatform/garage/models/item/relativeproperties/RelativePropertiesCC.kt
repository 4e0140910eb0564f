/*
 * Carries a model's constructor data as a list of property-value pairs.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

class RelativePropertiesCC {
	/**
	 * The no-argument constructor leaves this unset, so reading it before assignment throws.
	 */
	lateinit var properties : List<RelativeProperty>

	constructor() {}
	constructor(properties : List<RelativeProperty>) {
		this.properties = properties
	}

	override fun toString(): String {
		return "RelativePropertiesCC [properties = $properties ]"
	}
}
