/*
 * Holds the construction parameters of the dictator ultimate effect: one sound, three textures and
 * three double scales or sizes. They are set either all at once by the full constructor or one by
 * one after the empty constructor.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

/**
 * DictatorUltimateModelBase registers a codec for this class as the model's constructor codec.
 */
class DictatorUltimateCC {

	/** Cached fields */
	lateinit var activationSound: SoundResource
	lateinit var beam: TextureResource
	lateinit var star: TextureResource
	lateinit var wave: TextureResource

	/** Constructors */
	constructor() {
	}

	/**
	 * After the empty constructor, the resource fields stay unassigned and the Double parameters
	 * stay at 0.0.
	 */
	constructor(activationSound: SoundResource, beam: TextureResource, beamScale: Double, secondaryBeamScale: Double, star: TextureResource, wave: TextureResource, waveSize: Double) {
		this.activationSound = activationSound
		this.beam = beam
		this.beamScale = beamScale
		this.secondaryBeamScale = secondaryBeamScale
		this.star = star
		this.wave = wave
		this.waveSize = waveSize
	}

	/** Parameters */
	var beamScale: Double = 0.0
	var secondaryBeamScale: Double = 0.0
	var waveSize: Double = 0.0

	/**
	 * Reads every lateinit resource, so it throws if any of them was never assigned.
	 */
	override fun toString(): String {
		var res: String = "DictatorUltimateCC [";
		res += "activationSound = " + activationSound + " ";
		res += "beam = " + beam + " ";
		res += "beamScale = " + beamScale + " ";
		res += "secondaryBeamScale = " + secondaryBeamScale + " ";
		res += "star = " + star + " ";
		res += "wave = " + wave + " ";
		res += "waveSize = " + waveSize + " ";
		res += "]"
		return res
	}

}
