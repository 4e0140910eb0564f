/*
 * Holds the resources for a twins shot effect: shot and explosion animations, hit mark and muzzle
 * flash textures, a lighting entity, optional particle effects and two sounds. Either constructor
 * can build it. The no-argument constructor leaves the six lateinit properties unset until each is
 * assigned, and toString reads every property.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

class TwinsShootSFXCC {
	var explosionSound: SoundResource? = null
	/**
	 * Lateinit: reading it before assignment throws UninitializedPropertyAccessException. The two
	 * nullable properties differ here, since they start as null and can be read at any time.
	 */
	lateinit var explosionTexture: MultiframeTextureResource
	lateinit var hitMarkTexture: TextureResource
	lateinit var lightingSFXEntity: LightingSFXEntity
	lateinit var muzzleFlashTexture: TextureResource
	var particleEffects: ParticleEffectsEntity? = null
	lateinit var shotSound: SoundResource
	lateinit var shotTexture: MultiframeTextureResource

	/**
	 * Leaves all lateinit properties unset, so each must be assigned before toString or any other
	 * reader touches it.
	 */
	constructor()

	/**
	 * Copies every argument straight into the matching property, so an instance built this way can
	 * be read in full at once.
	 */
	constructor(
		explosionSound: SoundResource?,
		explosionTexture: MultiframeTextureResource,
		hitMarkTexture: TextureResource,
		lightingSFXEntity: LightingSFXEntity,
		muzzleFlashTexture: TextureResource,
		particleEffects: ParticleEffectsEntity?,
		shotSound: SoundResource,
		shotTexture: MultiframeTextureResource
		) {
		this.explosionSound = explosionSound
		this.explosionTexture = explosionTexture
		this.hitMarkTexture = hitMarkTexture
		this.lightingSFXEntity = lightingSFXEntity
		this.muzzleFlashTexture = muzzleFlashTexture
		this.particleEffects = particleEffects
		this.shotSound = shotSound
		this.shotTexture = shotTexture
	}

	/**
	 * Joins each property as "name = value" followed by a space, with a null nullable property
	 * printed as null.
	 */
	override fun  toString (): String {
		var res: String = "TwinsShootSFXCC ["
		res += "explosionSound = " + explosionSound + " "
		res += "explosionTexture = " + explosionTexture + " "
		res += "hitMarkTexture = " + hitMarkTexture + " "
		res += "lightingSFXEntity = " + lightingSFXEntity + " "
		res += "muzzleFlashTexture = " + muzzleFlashTexture + " "
		res += "particleEffects = " + particleEffects + " "
		res += "shotSound = " + shotSound + " "
		res += "shotTexture = " + shotTexture + " "
		res += "]"
		return res
	}
}
