/*
 * Carries a model's constructor data as the list of resistance game objects currently mounted.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.client.type.IGameObject

class MountedResistancesCC {
	/**
	 * The no-argument constructor leaves this unset; reading it first throws.
	 */
	lateinit var resistances : List<IGameObject>

	constructor() {}
	constructor(resistances : List<IGameObject>) {
		this.resistances = resistances
	}

	override fun toString(): String {
		return "MountedResistancesCC [resistances = $resistances ]"
	}
}
