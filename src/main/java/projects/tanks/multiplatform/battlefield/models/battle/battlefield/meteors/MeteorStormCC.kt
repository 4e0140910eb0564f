/*
 * Bundles the settings of a meteor storm: splash radii and damage values, flight speed and
 * distance, sounds, textures, the meteor model, tail lights and the meteors currently present as
 * MeteorDescriptor entries. Values arrive only through the all-argument constructor or direct
 * assignment; nothing here computes or checks them. Resource fields are nullable and default to
 * null, numbers default to zero.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem

class MeteorStormCC {


	var bigSplashRadius:Float = 0.0f

	var craterDecal:TextureResource? = null

	/**
	 * Has no default; it must be assigned before any read, toString included.
	 */
	lateinit var currentMeteors:List<MeteorDescriptor>

	var flameOffset:Float = 0.0f

	var impactSoundTimelabel:Int = 0

	var meteorArrivingSound:SoundResource? = null

	var meteorDistantSound:SoundResource? = null

	var meteorFlyDistance:Float = 0.0f

	var meteorModel:Tanks3DSResource? = null

	var meteorSpeed:Float = 0.0f

	var nuclearBangFlame:TextureResource? = null

	var nuclearBangLight:TextureResource? = null

	var nuclearBangSmoke:TextureResource? = null

	var nuclearBangSound:SoundResource? = null

	var nuclearBangWave:TextureResource? = null

	var preferredFallAngle:Float = 0.0f

	var rotationSpeed:Float = 0.0f

	var smallSplashRadius:Float = 0.0f

	var splashDamageImpact:Float = 0.0f

	var splashDamageMinPercent:Float = 0.0f

	var tailFlame:TextureResource? = null

	/**
	 * Like currentMeteors this list has no default, so an object built with the empty constructor
	 * has neither list set.
	 */
	lateinit var tailLight:List<LightEffectItem>

	var tailSmoke:TextureResource? = null


	/**
	 * Leaves currentMeteors and tailLight unset; callers must assign both before toString or any
	 * read, or UninitializedPropertyAccessException is thrown.
	 */
	constructor(){
	}



	/**
	 * Assigns each field from its matching argument; both lists are stored by reference, so later
	 * changes to a mutable list passed in show through here.
	 */
	constructor(bigSplashRadius:Float, craterDecal:TextureResource?, currentMeteors:List<MeteorDescriptor>, flameOffset:Float, impactSoundTimelabel:Int, meteorArrivingSound:SoundResource?, meteorDistantSound:SoundResource?, meteorFlyDistance:Float, meteorModel:Tanks3DSResource?, meteorSpeed:Float, nuclearBangFlame:TextureResource?, nuclearBangLight:TextureResource?, nuclearBangSmoke:TextureResource?, nuclearBangSound:SoundResource?, nuclearBangWave:TextureResource?, preferredFallAngle:Float, rotationSpeed:Float, smallSplashRadius:Float, splashDamageImpact:Float, splashDamageMinPercent:Float, tailFlame:TextureResource?, tailLight:List<LightEffectItem>, tailSmoke:TextureResource?) : super(){
		this.bigSplashRadius = bigSplashRadius
		this.craterDecal = craterDecal
		this.currentMeteors = currentMeteors
		this.flameOffset = flameOffset
		this.impactSoundTimelabel = impactSoundTimelabel
		this.meteorArrivingSound = meteorArrivingSound
		this.meteorDistantSound = meteorDistantSound
		this.meteorFlyDistance = meteorFlyDistance
		this.meteorModel = meteorModel
		this.meteorSpeed = meteorSpeed
		this.nuclearBangFlame = nuclearBangFlame
		this.nuclearBangLight = nuclearBangLight
		this.nuclearBangSmoke = nuclearBangSmoke
		this.nuclearBangSound = nuclearBangSound
		this.nuclearBangWave = nuclearBangWave
		this.preferredFallAngle = preferredFallAngle
		this.rotationSpeed = rotationSpeed
		this.smallSplashRadius = smallSplashRadius
		this.splashDamageImpact = splashDamageImpact
		this.splashDamageMinPercent = splashDamageMinPercent
		this.tailFlame = tailFlame
		this.tailLight = tailLight
		this.tailSmoke = tailSmoke
	}



	/**
	 * Prints all 23 fields in declaration order; currentMeteors entries print through
	 * MeteorDescriptor.toString, which needs both of their positions set.
	 */
	override fun toString(): String{
		return "MeteorStormCC [" + "bigSplashRadius = $bigSplashRadius" + " craterDecal = $craterDecal" + " currentMeteors = $currentMeteors" + " flameOffset = $flameOffset" + " impactSoundTimelabel = $impactSoundTimelabel" + " meteorArrivingSound = $meteorArrivingSound" + " meteorDistantSound = $meteorDistantSound" + " meteorFlyDistance = $meteorFlyDistance" + " meteorModel = $meteorModel" + " meteorSpeed = $meteorSpeed" + " nuclearBangFlame = $nuclearBangFlame" + " nuclearBangLight = $nuclearBangLight" + " nuclearBangSmoke = $nuclearBangSmoke" + " nuclearBangSound = $nuclearBangSound" + " nuclearBangWave = $nuclearBangWave" + " preferredFallAngle = $preferredFallAngle" + " rotationSpeed = $rotationSpeed" + " smallSplashRadius = $smallSplashRadius" + " splashDamageImpact = $splashDamageImpact" + " splashDamageMinPercent = $splashDamageMinPercent" + " tailFlame = $tailFlame" + " tailLight = $tailLight" + " tailSmoke = $tailSmoke" + " ]"  
	}

}
