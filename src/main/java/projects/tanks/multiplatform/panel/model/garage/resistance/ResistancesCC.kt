/*
 * Carries a list of ItemGarageProperty resistances; the no-argument constructor leaves it unset,
 * so reading the list or calling toString before assignment throws.
 */
package projects.tanks.multiplatform.panel.model.garage.resistance

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

class ResistancesCC() {

	lateinit var resistances: List<ItemGarageProperty>

	constructor(resistances: List<ItemGarageProperty>
	) : this() {
		this.resistances = resistances
	}

	override fun toString(): String {
		return "ResistancesCC [" + "resistances = " + resistances + " ]"
	}
}
