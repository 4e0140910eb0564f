/*
 * Holds the effect data for a Tesla shot: optional textures, a lighting entity and particle
 * effects, plus thirteen required sound resources. An instance is filled either by the no-arg
 * constructor and later field assignment, or all at once by the full constructor. The model base
 * registers a codec for this class under its model id, and toString prints every field.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

open class TeslaShootSFXCC
{
	// The five nullable fields default to null and appear as "null" in toString until they are
	// set.
	var lightingSFXEntity: LightingSFXEntity? = null
	var lightning: TextureResource? = null
	var noise: TextureResource? = null
	var particleEffects: ParticleEffectsEntity? = null
	var simplifiedLightning: TextureResource? = null
	// Reading a lateinit sound before it is assigned throws UninitializedPropertyAccessException.
	// toString reads all thirteen of them, so after the no-arg constructor it throws until every
	// sound has been set.
	lateinit var teslaBallCharging: SoundResource
	lateinit var teslaChainShot1: SoundResource
	lateinit var teslaChainShot2: SoundResource
	lateinit var teslaChainShot3: SoundResource
	lateinit var teslaChainShot4: SoundResource
	lateinit var teslaIdle1: SoundResource
	lateinit var teslaIdle2: SoundResource
	lateinit var teslaIdle3: SoundResource
	lateinit var teslaIdle4: SoundResource
	lateinit var teslaSimpleShot1: SoundResource
	lateinit var teslaSimpleShot2: SoundResource
	lateinit var teslaSimpleShot3: SoundResource
	lateinit var teslaSimpleShot4: SoundResource

	// Leaves the nullable fields null and all thirteen sounds unassigned, so the caller must set
	// every sound before anything reads one.
	constructor()

	// Sets all eighteen fields in declaration order. Nulls are accepted only for the first five,
	// and the compiler rejects null for any sound.
	constructor(
		lightingSFXEntity: LightingSFXEntity?,
		lightning: TextureResource?,
		noise: TextureResource?,
		particleEffects: ParticleEffectsEntity?,
		simplifiedLightning: TextureResource?,
		teslaBallCharging: SoundResource,
		teslaChainShot1: SoundResource,
		teslaChainShot2: SoundResource,
		teslaChainShot3: SoundResource,
		teslaChainShot4: SoundResource,
		teslaIdle1: SoundResource,
		teslaIdle2: SoundResource,
		teslaIdle3: SoundResource,
		teslaIdle4: SoundResource,
		teslaSimpleShot1: SoundResource,
		teslaSimpleShot2: SoundResource,
		teslaSimpleShot3: SoundResource,
		teslaSimpleShot4: SoundResource
	)
	{
		this.lightingSFXEntity = lightingSFXEntity
		this.lightning = lightning
		this.noise = noise
		this.particleEffects = particleEffects
		this.simplifiedLightning = simplifiedLightning
		this.teslaBallCharging = teslaBallCharging
		this.teslaChainShot1 = teslaChainShot1
		this.teslaChainShot2 = teslaChainShot2
		this.teslaChainShot3 = teslaChainShot3
		this.teslaChainShot4 = teslaChainShot4
		this.teslaIdle1 = teslaIdle1
		this.teslaIdle2 = teslaIdle2
		this.teslaIdle3 = teslaIdle3
		this.teslaIdle4 = teslaIdle4
		this.teslaSimpleShot1 = teslaSimpleShot1
		this.teslaSimpleShot2 = teslaSimpleShot2
		this.teslaSimpleShot3 = teslaSimpleShot3
		this.teslaSimpleShot4 = teslaSimpleShot4
	}

	override fun toString(): String
	{
		// Each entry is written as "name = value " and so ends with a space. For example, the
		// output ends "teslaSimpleShot4 = X ]", where X is that resource's own toString.
		var result = "TeslaShootSFXCC ["
		result += "lightingSFXEntity = " + lightingSFXEntity + " "
		result += "lightning = " + lightning + " "
		result += "noise = " + noise + " "
		result += "particleEffects = " + particleEffects + " "
		result += "simplifiedLightning = " + simplifiedLightning + " "
		result += "teslaBallCharging = " + teslaBallCharging + " "
		result += "teslaChainShot1 = " + teslaChainShot1 + " "
		result += "teslaChainShot2 = " + teslaChainShot2 + " "
		result += "teslaChainShot3 = " + teslaChainShot3 + " "
		result += "teslaChainShot4 = " + teslaChainShot4 + " "
		result += "teslaIdle1 = " + teslaIdle1 + " "
		result += "teslaIdle2 = " + teslaIdle2 + " "
		result += "teslaIdle3 = " + teslaIdle3 + " "
		result += "teslaIdle4 = " + teslaIdle4 + " "
		result += "teslaSimpleShot1 = " + teslaSimpleShot1 + " "
		result += "teslaSimpleShot2 = " + teslaSimpleShot2 + " "
		result += "teslaSimpleShot3 = " + teslaSimpleShot3 + " "
		result += "teslaSimpleShot4 = " + teslaSimpleShot4 + " "
		result += "]"
		return result
	}
}
