/*
 * Holds the textures, sounds, lighting entity and optional particle effects of one shot effect
 * set, including its ricochet and explosion, as a plain mutable holder. An instance is either
 * built empty and filled property by property, or filled all at once through the full constructor.
 * toString reads every field back into one bracketed line.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

open class RicochetSFXCC {
	lateinit var bumpFlashTexture: MultiframeTextureResource
	lateinit var explosionSound: SoundResource
	lateinit var explosionTexture: MultiframeTextureResource
	lateinit var lightingSFXEntity: LightingSFXEntity
	/**
	 * This is the only nullable resource. It starts as null and stays null after the empty
	 * constructor, so readers must check it, while every other field throws if read before it is
	 * assigned.
	 */
	var particleEffects: ParticleEffectsEntity? = null
	lateinit var ricochetSound: SoundResource
	lateinit var shotFlashTexture: TextureResource
	lateinit var shotSound: SoundResource
	lateinit var shotTexture: MultiframeTextureResource
	lateinit var tailTrailTexutre: TextureResource

	/**
	 * Leaves every lateinit field unset, so each one must be assigned before any read, and that
	 * includes the reads in toString.
	 */
	constructor()

	constructor(
		bumpFlashTexture: MultiframeTextureResource,
		explosionSound: SoundResource,
		explosionTexture: MultiframeTextureResource,
		lightingSFXEntity: LightingSFXEntity,
		particleEffects: ParticleEffectsEntity?,
		ricochetSound: SoundResource,
		shotFlashTexture: TextureResource,
		shotSound: SoundResource,
		shotTexture: MultiframeTextureResource,
		tailTrailTexutre: TextureResource
	) {
		this.bumpFlashTexture = bumpFlashTexture
		this.explosionSound = explosionSound
		this.explosionTexture = explosionTexture
		this.lightingSFXEntity = lightingSFXEntity
		this.particleEffects = particleEffects
		this.ricochetSound = ricochetSound
		this.shotFlashTexture = shotFlashTexture
		this.shotSound = shotSound
		this.shotTexture = shotTexture
		this.tailTrailTexutre = tailTrailTexutre
	}

	/**
	 * Appends each field as "name = value " in declaration order, so the text ends like
	 * "tailTrailTexutre = t ]". A null particleEffects prints as null, but an unassigned lateinit
	 * field throws UninitializedPropertyAccessException.
	 */
	override fun toString(): String {
		var result = "RicochetSFXCC ["
		result += "bumpFlashTexture = $bumpFlashTexture "
		result += "explosionSound = $explosionSound "
		result += "explosionTexture = $explosionTexture "
		result += "lightingSFXEntity = $lightingSFXEntity "
		result += "particleEffects = $particleEffects "
		result += "ricochetSound = $ricochetSound "
		result += "shotFlashTexture = $shotFlashTexture "
		result += "shotSound = $shotSound "
		result += "shotTexture = $shotTexture "
		result += "tailTrailTexutre = $tailTrailTexutre "
		return result + "]"
	}
}
