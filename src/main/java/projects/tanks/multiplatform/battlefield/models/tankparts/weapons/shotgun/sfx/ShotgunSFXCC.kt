/*
 * Holds the resources for a shotgun's effects: textures for explosion marks, pellet trails, shots
 * across and along, smoke and sparkles; shot, reload and magazine reload sounds; and a lighting
 * entity. It can be built empty and filled field by field, or given every field at once, and
 * toString prints each field on one line.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class ShotgunSFXCC {

	/**
	 * Every field is lateinit, so reading one before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var explosionMarkTextures: List<TextureResource>
	lateinit var lightingSFXEntity: LightingSFXEntity
	lateinit var magazineReloadSound: SoundResource
	lateinit var pelletTrailTexture: TextureResource
	lateinit var reloadSound: SoundResource
	lateinit var shotAcrossTexture: MultiframeTextureResource
	lateinit var shotAlongTexture: MultiframeTextureResource
	lateinit var shotSound: SoundResource
	lateinit var smokeTexture: MultiframeTextureResource
	lateinit var sparkleTexture: TextureResource

	/**
	 * Leaves every field unset; each must be assigned before it, or toString, is read.
	 */
	constructor() {}

	/**
	 * Assigns all ten fields, so an instance made here can be read at once.
	 */
	constructor(explosionMarkTextures: List<TextureResource>, lightingSFXEntity: LightingSFXEntity, magazineReloadSound: SoundResource, pelletTrailTexture: TextureResource, reloadSound: SoundResource, shotAcrossTexture: MultiframeTextureResource, shotAlongTexture: MultiframeTextureResource, shotSound: SoundResource, smokeTexture: MultiframeTextureResource, sparkleTexture: TextureResource) {
		this.explosionMarkTextures = explosionMarkTextures
		this.lightingSFXEntity = lightingSFXEntity
		this.magazineReloadSound = magazineReloadSound
		this.pelletTrailTexture = pelletTrailTexture
		this.reloadSound = reloadSound
		this.shotAcrossTexture = shotAcrossTexture
		this.shotAlongTexture = shotAlongTexture
		this.shotSound = shotSound
		this.smokeTexture = smokeTexture
		this.sparkleTexture = sparkleTexture
	}

	/**
	 * Reads every field, so it throws if any is still unset. Output has the form "ShotgunSFXCC
	 * [explosionMarkTextures = … sparkleTexture = … ]", with a space after each entry.
	 */
	override fun toString(): String {
		var result = "ShotgunSFXCC" +
				" ["
		result += "explosionMarkTextures = $explosionMarkTextures" +
				" "
		result += "lightingSFXEntity = $lightingSFXEntity" +
				" "
		result += "magazineReloadSound = $magazineReloadSound" +
				" "
		result += "pelletTrailTexture = $pelletTrailTexture" +
				" "
		result += "reloadSound = $reloadSound" +
				" "
		result += "shotAcrossTexture = $shotAcrossTexture" +
				" "
		result += "shotAlongTexture = $shotAlongTexture" +
				" "
		result += "shotSound = $shotSound" +
				" "
		result += "smokeTexture = $smokeTexture" +
				" "
		result += "sparkleTexture = $sparkleTexture" +
				" "
		result += "]"
		return result
	}
}
