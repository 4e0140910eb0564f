/*
 * Pairs each container item category with a Float probability; toString prints the whole map.
 */
package projects.tanks.multiplatform.panel.model.payment

import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

open class ContainerTypeProbabilities {

	lateinit var probabilities:Map<ContainerItemCategory, Float>

	/**
	 * Leaves probabilities unset, so reading it or calling toString before assignment throws.
	 */
	internal constructor() {
	}

	constructor(probabilities:Map<ContainerItemCategory, Float>) {
		this.probabilities = probabilities
	}

	override fun toString():String {
		var res = "ContainerTypeProbabilities ["
		res += "probabilities = " + probabilities + " "
		res += "]"
		return res
	}

}
