/*
 * Holds the constructor data for a Thunder shot effect: textures for barrel fire, flame, smoke,
 * shell, tracer and explosion marks, an animated explosion texture, three sounds, a 3DS shell
 * model, a lighting entity and a float explosion size. ThunderShootSFXModelBase registers a
 * protocol codec for this class under its model id. An instance comes from either the full
 * constructor, which sets every field, or the empty one, which sets none.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class ThunderShootSFXCC {

	lateinit var barrelFireTexture : TextureResource
	lateinit var barrelFlameTexture : TextureResource
	lateinit var barrelSmokeTexture : TextureResource
	lateinit var explosionMarkTexture : TextureResource
	/**
	 * The only field that is not lateinit, so it stays 0f when the empty constructor is used and
	 * nothing assigns it.
	 */
	var explosionSize : Float = 0f
	lateinit var explosionSound : SoundResource
	lateinit var explosionTexture : MultiframeTextureResource
	lateinit var lightingSFXEntity : LightingSFXEntity
	lateinit var shell : Tanks3DSResource
	lateinit var shellFlightSound : SoundResource
	lateinit var shellTexture : TextureResource
	lateinit var shellTracerTexture : TextureResource
	lateinit var shotSound : SoundResource

	constructor(barrelFireTexture : TextureResource, barrelFlameTexture : TextureResource, barrelSmokeTexture : TextureResource, explosionMarkTexture : TextureResource, explosionSize : Float, explosionSound : SoundResource, explosionTexture : MultiframeTextureResource, lightingSFXEntity : LightingSFXEntity, shell : Tanks3DSResource, shellFlightSound : SoundResource, shellTexture : TextureResource, shellTracerTexture : TextureResource, shotSound : SoundResource){
		this.barrelFireTexture = barrelFireTexture
		this.barrelFlameTexture = barrelFlameTexture
		this.barrelSmokeTexture = barrelSmokeTexture
		this.explosionMarkTexture = explosionMarkTexture
		this.explosionSize = explosionSize
		this.explosionSound = explosionSound
		this.explosionTexture = explosionTexture
		this.lightingSFXEntity = lightingSFXEntity
		this.shell = shell
		this.shellFlightSound = shellFlightSound
		this.shellTexture = shellTexture
		this.shellTracerTexture = shellTracerTexture
		this.shotSound = shotSound
	}

	/**
	 * Leaves every lateinit field unassigned, so each one must be set before it is read; reading
	 * one earlier throws UninitializedPropertyAccessException.
	 */
	constructor(){
	}

	/**
	 * Builds a bracketed list of name = value pairs in declaration order, each followed by a
	 * space. It reads all thirteen fields, so it throws if any lateinit field is still unset.
	 */
	override fun toString(): String {
		var s = "ThunderShootSFXCC [barrelFireTexture = $barrelFireTexture " 
		s += "barrelFlameTexture = $barrelFlameTexture " 
		s += "barrelSmokeTexture = $barrelSmokeTexture " 
		s += "explosionMarkTexture = $explosionMarkTexture " 
		s += "explosionSize = $explosionSize " 
		s += "explosionSound = $explosionSound " 
		s += "explosionTexture = $explosionTexture " 
		s += "lightingSFXEntity = $lightingSFXEntity " 
		s += "shell = $shell " 
		s += "shellFlightSound = $shellFlightSound " 
		s += "shellTexture = $shellTexture " 
		s += "shellTracerTexture = $shellTracerTexture " 
		s += "shotSound = $shotSound " 
		s += "]"
		return s
	}
}
