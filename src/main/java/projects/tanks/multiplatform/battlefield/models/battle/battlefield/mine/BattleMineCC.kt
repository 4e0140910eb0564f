/*
 * Holds mine settings and resources as one mutable object: sounds, textures, a 3D model, a time,
 * distances and forces, plus the BattleMine list. It is filled either field by field after the
 * no-arg constructor or all at once through the full one, and toString reports every field in
 * declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

class BattleMineCC {
  /**
   * Each lateinit property here throws UninitializedPropertyAccessException when read before
   * assignment.
   */
  lateinit var activateSound: SoundResource

  /**
   * Defaults to 0 with the no-arg constructor; no range is checked.
   */
  var activateTimeMsec: Int = 0

  /**
   * Stores the reference passed in, so later changes to a mutable list given here show through;
   * the List type itself offers no mutation.
   */
  lateinit var battleMines: List<BattleMine>

  lateinit var blueMineTexture: TextureResource

  lateinit var deactivateSound: SoundResource

  lateinit var enemyMineTexture: TextureResource

  lateinit var explosionMarkTexture: TextureResource

  lateinit var explosionSound: SoundResource

  /**
   * Float fields default to 0f and accept any value, negative or NaN included.
   */
  var farVisibilityRadius: Float = 0f

  lateinit var friendlyMineTexture: TextureResource

  lateinit var idleExplosionTexture: MultiframeTextureResource

  var impactForce: Float = 0f

  lateinit var mainExplosionTexture: MultiframeTextureResource

  var minDistanceFromBase: Float = 0f

  lateinit var model3ds: Tanks3DSResource

  /**
   * Independent of farVisibilityRadius; this class keeps no ordering between the two.
   */
  var nearVisibilityRadius: Float = 0f

  var radius: Float = 0f

  lateinit var redMineTexture: TextureResource

  var triggerHeight: Float = 0f

  constructor() {
  }

  /**
   * Parameters follow the field order; some adjacent parameters share a type, such as
   * nearVisibilityRadius and radius, so a positional swap still compiles, and named arguments
   * guard against it.
   */
  constructor(activateSound: SoundResource, activateTimeMsec: Int, battleMines: List<BattleMine>, blueMineTexture: TextureResource, deactivateSound: SoundResource, enemyMineTexture: TextureResource, explosionMarkTexture: TextureResource, explosionSound: SoundResource, farVisibilityRadius: Float, friendlyMineTexture: TextureResource, idleExplosionTexture: MultiframeTextureResource, impactForce: Float, mainExplosionTexture: MultiframeTextureResource, minDistanceFromBase: Float, model3ds: Tanks3DSResource, nearVisibilityRadius: Float, radius: Float, redMineTexture: TextureResource, triggerHeight: Float) {
    this.activateSound = activateSound
    this.activateTimeMsec = activateTimeMsec
    this.battleMines = battleMines
    this.blueMineTexture = blueMineTexture
    this.deactivateSound = deactivateSound
    this.enemyMineTexture = enemyMineTexture
    this.explosionMarkTexture = explosionMarkTexture
    this.explosionSound = explosionSound
    this.farVisibilityRadius = farVisibilityRadius
    this.friendlyMineTexture = friendlyMineTexture
    this.idleExplosionTexture = idleExplosionTexture
    this.impactForce = impactForce
    this.mainExplosionTexture = mainExplosionTexture
    this.minDistanceFromBase = minDistanceFromBase
    this.model3ds = model3ds
    this.nearVisibilityRadius = nearVisibilityRadius
    this.radius = radius
    this.redMineTexture = redMineTexture
    this.triggerHeight = triggerHeight
  }

  /**
   * Concatenates field by field; battleMines prints through List.toString, which calls
   * BattleMine.toString for each element, and any unset lateinit makes the call throw.
   */
  override fun toString(): String {
    var res = "BattleMineCC ["
    res += "activateSound = " + activateSound + " "
    res += "activateTimeMsec = " + activateTimeMsec + " "
    res += "battleMines = " + battleMines + " "
    res += "blueMineTexture = " + blueMineTexture + " "
    res += "deactivateSound = " + deactivateSound + " "
    res += "enemyMineTexture = " + enemyMineTexture + " "
    res += "explosionMarkTexture = " + explosionMarkTexture + " "
    res += "explosionSound = " + explosionSound + " "
    res += "farVisibilityRadius = " + farVisibilityRadius + " "
    res += "friendlyMineTexture = " + friendlyMineTexture + " "
    res += "idleExplosionTexture = " + idleExplosionTexture + " "
    res += "impactForce = " + impactForce + " "
    res += "mainExplosionTexture = " + mainExplosionTexture + " "
    res += "minDistanceFromBase = " + minDistanceFromBase + " "
    res += "model3ds = " + model3ds + " "
    res += "nearVisibilityRadius = " + nearVisibilityRadius + " "
    res += "radius = " + radius + " "
    res += "redMineTexture = " + redMineTexture + " "
    res += "triggerHeight = " + triggerHeight + " "
    res += "]"
    return res
  }
}
