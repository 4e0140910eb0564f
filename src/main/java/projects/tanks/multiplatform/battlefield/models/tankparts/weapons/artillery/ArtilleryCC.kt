/*
 * Holds the artillery weapon's constructor parameters as mutable fields, all zero after the empty
 * constructor or set together by the full one. ArtilleryModelBase registers a constructor codec
 * for this class under its modelId.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

class ArtilleryCC {
  var chargingTime: Float = 0f

    var initialTurretAngle: Float = 0f

    var maxShellSpeed: Float = 0f

    var minShellSpeed: Float = 0f

    var shellGravityCoef: Float = 0f

    var shellRadius: Float = 0f

    var speedsCount: Int = 0

    /**
     * Пустой конструктор.
     */
    constructor()

    /**
     * Полный конструктор.
     */
    constructor(chargingTime: Float, initialTurretAngle: Float, maxShellSpeed: Float, minShellSpeed: Float, shellGravityCoef: Float, shellRadius: Float, speedsCount: Int) {
    this.chargingTime = chargingTime
    this.initialTurretAngle = initialTurretAngle
    this.maxShellSpeed = maxShellSpeed
    this.minShellSpeed = minShellSpeed
    this.shellGravityCoef = shellGravityCoef
    this.shellRadius = shellRadius
    this.speedsCount = speedsCount
   }


    /**
     * Appends each field as "name = value " in declaration order, so a default instance gives
     * "ArtilleryCC [chargingTime = 0.0 ... speedsCount = 0 ]", with a space before the closing
     * bracket.
     */
    override fun toString(): String {
        var result = "ArtilleryCC ["
    result += "chargingTime = " + chargingTime + " "
    result += "initialTurretAngle = " + initialTurretAngle + " "
    result += "maxShellSpeed = " + maxShellSpeed + " "
    result += "minShellSpeed = " + minShellSpeed + " "
    result += "shellGravityCoef = " + shellGravityCoef + " "
    result += "shellRadius = " + shellRadius + " "
    result += "speedsCount = " + speedsCount + " "
    result += "]"
        return result
    }
}
