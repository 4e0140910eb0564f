/*
 * Holds a Thunder weapon's starting settings as the type whose codec ThunderModelBase registers
 * for the model's constructor data. The empty constructor leaves every field false or zero until
 * it is set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

class ThunderCC {

    var healingMode: Boolean = false
    var shellRadius: Float = 0f
    var shotRange: Float = 0f
    var speed: Float = 0f

    constructor() {}

    constructor(healingMode: Boolean, shellRadius: Float, shotRange: Float, speed: Float) {
        this.healingMode = healingMode
        this.shellRadius = shellRadius
        this.shotRange = shotRange
        this.speed = speed
    }

    /**
     * Builds one line with a space after each value, e.g. "ThunderCC [healingMode = false
     * shellRadius = 0.0 shotRange = 0.0 speed = 0.0 ]".
     */
    override fun toString(): String {
        var result = "ThunderCC [healingMode = $healingMode "
        result += "shellRadius = $shellRadius "
        result += "shotRange = $shotRange "
        result += "speed = $speed "
        result += "]"
        return result
    }
}
