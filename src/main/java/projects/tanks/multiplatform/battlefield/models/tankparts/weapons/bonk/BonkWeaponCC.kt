/*
 * Holds the constructor data for the bonk weapon model: four integer timing values for the
 * charging and rising phases, two float hit-point offsets, and the sounds, textures, lighting and
 * particle entities used for its effects. BonkWeaponModelBase registers a protocol codec for this
 * type as its model constructor codec, so instances can be filled from a protocol buffer as well
 * as built through the full constructor. Only flameTexture and particleEffects may be null, and
 * every lateinit field must be assigned before it is read.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

class BonkWeaponCC {
  /**
   * Like the other three timing integers, this stays 0 when the no-argument constructor is used
   * and nothing assigns it.
   */
  var chargingHoldingTime: Int = 0

  /**
   * Reading this or any other lateinit property before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var chargingSound: SoundResource

  var chargingTime: Int = 0

  lateinit var explosionTexture: MultiframeTextureResource

  lateinit var flameSmokeTexture: TextureResource

  /**
   * Unlike explosionTexture and flameSmokeTexture, this texture may be absent, so users must
   * handle null.
   */
  var flameTexture: TextureResource? = null

  lateinit var lightingSFXEntity: LightingSFXEntity

  /**
   * Both hit-point offsets default to 0.0f.
   */
  var maxHitPointDownOffset: Float = 0.0f

  var maxHitPointUpOffset: Float = 0.0f

  var particleEffects: ParticleEffectsEntity? = null

  lateinit var preHitSound: SoundResource

  lateinit var reloadingCompleteSound: SoundResource

  lateinit var reloadingSound: SoundResource

  var risingHoldingTime: Int = 0

  var risingTime: Int = 0

  lateinit var staticHitSound: SoundResource

  lateinit var tankHitSound: SoundResource

  /**
   * Leaves every lateinit property unassigned, so all of them must be set before any read,
   * toString included.
   */
  constructor() {
  }

  /**
   * Copies each argument into the property of the same name; only flameTexture and particleEffects
   * accept null.
   */
  constructor(
      chargingHoldingTime: Int,
      chargingSound: SoundResource,
      chargingTime: Int,
      explosionTexture: MultiframeTextureResource,
      flameSmokeTexture: TextureResource,
      flameTexture: TextureResource?,
      lightingSFXEntity: LightingSFXEntity,
      maxHitPointDownOffset: Float,
      maxHitPointUpOffset: Float,
      particleEffects: ParticleEffectsEntity?,
      preHitSound: SoundResource,
      reloadingCompleteSound: SoundResource,
      reloadingSound: SoundResource,
      risingHoldingTime: Int,
      risingTime: Int,
      staticHitSound: SoundResource,
      tankHitSound: SoundResource) {
    this.chargingHoldingTime = chargingHoldingTime
    this.chargingSound = chargingSound
    this.chargingTime = chargingTime
    this.explosionTexture = explosionTexture
    this.flameSmokeTexture = flameSmokeTexture
    this.flameTexture = flameTexture
    this.lightingSFXEntity = lightingSFXEntity
    this.maxHitPointDownOffset = maxHitPointDownOffset
    this.maxHitPointUpOffset = maxHitPointUpOffset
    this.particleEffects = particleEffects
    this.preHitSound = preHitSound
    this.reloadingCompleteSound = reloadingCompleteSound
    this.reloadingSound = reloadingSound
    this.risingHoldingTime = risingHoldingTime
    this.risingTime = risingTime
    this.staticHitSound = staticHitSound
    this.tankHitSound = tankHitSound
  }

  /**
   * Builds "BonkWeaponCC [" followed by "name = value " for each field in declaration order, then
   * "]", so the text ends in " ]". Null fields print as "null", and an unassigned lateinit field
   * makes this throw. With chargingHoldingTime 0, the text starts "BonkWeaponCC
   * [chargingHoldingTime = 0 chargingSound = ...".
   */
  override fun toString(): String {
    var `res`: String = "BonkWeaponCC ["
    `res` += "chargingHoldingTime = " + chargingHoldingTime + " "
    `res` += "chargingSound = " + chargingSound + " "
    `res` += "chargingTime = " + chargingTime + " "
    `res` += "explosionTexture = " + explosionTexture + " "
    `res` += "flameSmokeTexture = " + flameSmokeTexture + " "
    `res` += "flameTexture = " + flameTexture + " "
    `res` += "lightingSFXEntity = " + lightingSFXEntity + " "
    `res` += "maxHitPointDownOffset = " + maxHitPointDownOffset + " "
    `res` += "maxHitPointUpOffset = " + maxHitPointUpOffset + " "
    `res` += "particleEffects = " + particleEffects + " "
    `res` += "preHitSound = " + preHitSound + " "
    `res` += "reloadingCompleteSound = " + reloadingCompleteSound + " "
    `res` += "reloadingSound = " + reloadingSound + " "
    `res` += "risingHoldingTime = " + risingHoldingTime + " "
    `res` += "risingTime = " + risingTime + " "
    `res` += "staticHitSound = " + staticHitSound + " "
    `res` += "tankHitSound = " + tankHitSound + " "
    `res` += "]"
    return `res`
  }
}
