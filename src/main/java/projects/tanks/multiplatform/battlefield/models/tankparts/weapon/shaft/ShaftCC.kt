/*
 * Holds the Shaft weapon's constructor parameters, which ShaftModelBase registers a codec for
 * under its model id. The no-argument constructor leaves every number at zero, healingMode false
 * and reticleImage unset, while the full constructor fills all twenty fields; toString prints them
 * in declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

import alternativa.resources.types.TextureResource

open class ShaftCC() {

/**
 * Delegates to the empty constructor first, so the property defaults are applied and then
 * overwritten one by one; once it returns, reticleImage is set and every field holds the passed-in
 * value.
 */
constructor(
    afterShotPause: Int,
    aimingImpact: Float,
    chargeRate: Float,
    dischargeRate: Float,
    fastShotEnergy: Float,
    healingMode: Boolean,
    horizontalTargetingSpeed: Float,
   initialFOV: Float,
    maxEnergy: Float,
   minAimedShotEnergy: Float,
   minimumFOV: Float,
    reticleImage: TextureResource,
     rotationCoeffKmin: Float,
     rotationCoeffT1: Float,
     rotationCoeffT2: Float,
     shrubsHidingRadiusMax: Float,
     shrubsHidingRadiusMin: Float,
     targetingAcceleration: Float,
     targetingTransitionTime: Int,
     verticalTargetingSpeed: Float
) : this() {
  this.afterShotPause = afterShotPause 
  this.aimingImpact = aimingImpact 
  this.chargeRate = chargeRate 
  this.dischargeRate = dischargeRate 
  this.fastShotEnergy = fastShotEnergy 
  this.healingMode = healingMode 
  this.horizontalTargetingSpeed = horizontalTargetingSpeed 
  this.initialFOV = initialFOV 
  this.maxEnergy = maxEnergy 
  this.minAimedShotEnergy = minAimedShotEnergy 
  this.minimumFOV = minimumFOV 
  this.reticleImage = reticleImage 
  this.rotationCoeffKmin = rotationCoeffKmin 
  this.rotationCoeffT1 = rotationCoeffT1 
  this.rotationCoeffT2 = rotationCoeffT2 
  this.shrubsHidingRadiusMax = shrubsHidingRadiusMax 
  this.shrubsHidingRadiusMin = shrubsHidingRadiusMin 
  this.targetingAcceleration = targetingAcceleration 
  this.targetingTransitionTime = targetingTransitionTime 
  this.verticalTargetingSpeed = verticalTargetingSpeed 
}

    /**
     * Only this field and targetingTransitionTime are integers; the other numeric parameters are
     * Float.
     */
    var afterShotPause: Int = 0

    var aimingImpact: Float = 0.0f

    var chargeRate: Float = 0.0f

    var dischargeRate: Float = 0.0f

    var fastShotEnergy: Float = 0.0f

    var healingMode: Boolean = false

    var horizontalTargetingSpeed: Float = 0.0f

    var initialFOV: Float = 0.0f

    var maxEnergy: Float = 0.0f

    var minAimedShotEnergy: Float = 0.0f

    var minimumFOV: Float = 0.0f

    /**
     * Lateinit with no default: on an instance built with the no-argument constructor, reading it,
     * toString included, throws UninitializedPropertyAccessException until it is assigned.
     */
    lateinit var reticleImage: TextureResource

    var rotationCoeffKmin: Float = 0.0f

    var rotationCoeffT1: Float = 0.0f

    var rotationCoeffT2: Float = 0.0f

    /**
     * Nothing checks that this max is not below shrubsHidingRadiusMin; both are stored as given.
     */
    var shrubsHidingRadiusMax: Float = 0.0f

    var shrubsHidingRadiusMin: Float = 0.0f

    var targetingAcceleration: Float = 0.0f

    var targetingTransitionTime: Int = 0

    var verticalTargetingSpeed: Float = 0.0f

/**
 * Joins each field as name, equals sign and value followed by a space, so a default instance with
 * a set reticleImage starts "ShaftCC [afterShotPause = 0 aimingImpact = 0.0 " and ends with a
 * space before the closing bracket.
 */
override fun toString(): String =
      "ShaftCC [" +
            "afterShotPause = " + afterShotPause + " " + 
            "aimingImpact = " + aimingImpact + " " + 
            "chargeRate = " + chargeRate + " " + 
            "dischargeRate = " + dischargeRate + " " + 
            "fastShotEnergy = " + fastShotEnergy + " " + 
            "healingMode = " + healingMode + " " + 
            "horizontalTargetingSpeed = " + horizontalTargetingSpeed + " " + 
            "initialFOV = " + initialFOV + " " + 
            "maxEnergy = " + maxEnergy + " " + 
            "minAimedShotEnergy = " + minAimedShotEnergy + " " + 
            "minimumFOV = " + minimumFOV + " " + 
            "reticleImage = " + reticleImage + " " + 
            "rotationCoeffKmin = " + rotationCoeffKmin + " " + 
            "rotationCoeffT1 = " + rotationCoeffT1 + " " + 
            "rotationCoeffT2 = " + rotationCoeffT2 + " " + 
            "shrubsHidingRadiusMax = " + shrubsHidingRadiusMax + " " + 
            "shrubsHidingRadiusMin = " + shrubsHidingRadiusMin + " " + 
            "targetingAcceleration = " + targetingAcceleration + " " + 
            "targetingTransitionTime = " + targetingTransitionTime + " " + 
            "verticalTargetingSpeed = " + verticalTargetingSpeed + " " + 
            "]"

}
