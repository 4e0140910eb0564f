/*
 * Holds the construction data for the Viking ultimate effect model: an enable flag, three sound
 * resources and two texture resources.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class VikingUltimateCC {

	lateinit var effectEndSound: SoundResource
	var effectEnabled: Boolean = false
	lateinit var effectSound: SoundResource
	lateinit var effectStartSound: SoundResource
	lateinit var flame: TextureResource
	lateinit var smoke: TextureResource

	/**
	 * This constructor leaves every lateinit resource unassigned. Reading one before it is set
	 * throws UninitializedPropertyAccessException.
	 */
	constructor()

	constructor(
		effectEnabled: Boolean,
		effectEndSound: SoundResource,
		effectSound: SoundResource,
		effectStartSound: SoundResource,
		flame: TextureResource,
		smoke: TextureResource
	) {
		this.effectEnabled = effectEnabled
		this.effectEndSound = effectEndSound
		this.effectSound = effectSound
		this.effectStartSound = effectStartSound
		this.flame = flame
		this.smoke = smoke
	}

	/**
	 * Puts all six fields on one line with a space after each value, and the resources print
	 * through their own toString.
	 */
	override fun toString(): String {
		var s = "VikingUltimateCC ["
		s += "effectEnabled = " + effectEnabled + " "
		s += "effectEndSound = " + effectEndSound + " "
		s += "effectSound = " + effectSound + " "
		s += "effectStartSound = " + effectStartSound + " "
		s += "flame = " + flame + " "
		s += "smoke = " + smoke + " "
		s += "]"
		return s
	}
}
