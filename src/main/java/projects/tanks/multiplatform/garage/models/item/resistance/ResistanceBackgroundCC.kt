/*
 * Carries a model's constructor data: an optional background image resource.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.resources.types.ImageResource

class ResistanceBackgroundCC {
	/**
	 * Nullable, so the no-argument constructor leaves a valid value of null.
	 */
	var imageBackground : ImageResource? = null

	constructor() {}
	constructor(imageBackground : ImageResource?) {
		this.imageBackground = imageBackground
	}

	override fun toString(): String {
		return "ResistanceBackgroundCC [imageBackground = $imageBackground ]"
	}
}
