/*
 * Holds the hopper ultimate's construction parameters: a sound and a wave texture as lateinit
 * resources, plus a float jump velocity, angle limit and radius, and a double wave size.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class HopperUltimateCC {

	/** Cached fields */
	lateinit var activationSound: SoundResource
	lateinit var wave: TextureResource

	/** Constructors */
	constructor() {
	}

	/**
	 * After the empty constructor, the float and double parameters stay at zero and both resources
	 * stay unassigned.
	 */
	constructor(activationSound: SoundResource, jumpVelocity: Float, maxValidAngleZ: Float, radius: Float, wave: TextureResource, waveSize: Double) {
		this.activationSound = activationSound
		this.jumpVelocity = jumpVelocity
		this.maxValidAngleZ = maxValidAngleZ
		this.radius = radius
		this.wave = wave
		this.waveSize = waveSize
	}

	/** Parameters */
	var jumpVelocity: Float = 0f
	var maxValidAngleZ: Float = 0f
	var radius: Float = 0f
	var waveSize: Double = 0.0

	/**
	 * Reads both lateinit resources, so it throws if either was never assigned.
	 */
	override fun toString(): String {
		var res: String = "HopperUltimateCC [";
		res += "activationSound = " + activationSound + " ";
		res += "jumpVelocity = " + jumpVelocity + " ";
		res += "maxValidAngleZ = " + maxValidAngleZ + " ";
		res += "radius = " + radius + " ";
		res += "wave = " + wave + " ";
		res += "waveSize = " + waveSize + " ";
		res += "]"
		return res
	}

}
