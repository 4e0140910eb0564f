/*
 * Plain holder for a weapon's shared settings: buff state and shot cooldown, highlighting
 * distance, impact force, kickback, and turret rotation speed, acceleration and sound. The
 * weapon-common model base registers a constructor codec for this type. Either constructor fills
 * it, and toString prints every field, including the sound.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.resources.types.SoundResource

public class WeaponCommonCC {
  public var buffShotCooldownMs: Int = 0

  public var buffed: Boolean = false

  public var highlightingDistance: Float = 0.0f

  public var impactForce: Float = 0.0f

  public var kickback: Float = 0.0f

  public var turretRotationAcceleration: Float = 0.0f

  public override fun toString(): String {
  	var res: String = "WeaponCommonCC ["
  	res += "buffShotCooldownMs = ${buffShotCooldownMs} "
  	res += "buffed = ${buffed} "
  	res += "highlightingDistance = ${highlightingDistance} "
  	res += "impactForce = ${impactForce} "
  	res += "kickback = ${kickback} "
  	res += "turretRotationAcceleration = ${turretRotationAcceleration} "
  	res += "turretRotationSound = ${turretRotationSound} "
  	res += "turretRotationSpeed = ${turretRotationSpeed} "
  	res += "]"
  	return res
  }

  /**
   * This has no default, so after the no-argument constructor it must be assigned before it or
   * toString is read, or Kotlin throws UninitializedPropertyAccessException.
   */
  lateinit var turretRotationSound: SoundResource

  public var turretRotationSpeed: Float = 0.0f

  /**
   * Leaves every field except the sound at its zero or false default.
   */
  constructor() {}

  constructor(buffShotCooldownMs: Int, buffed: Boolean, highlightingDistance: Float, impactForce: Float, kickback: Float, turretRotationAcceleration: Float, turretRotationSound: SoundResource, turretRotationSpeed: Float) {
    this.buffShotCooldownMs = buffShotCooldownMs
    this.buffed = buffed
    this.highlightingDistance = highlightingDistance
    this.impactForce = impactForce
    this.kickback = kickback
    this.turretRotationAcceleration = turretRotationAcceleration
    this.turretRotationSound = turretRotationSound
    this.turretRotationSpeed = turretRotationSpeed
  }
}
