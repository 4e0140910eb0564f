/*
 * Holds two float ranges, enterRange and exitRange; the empty constructor leaves both at zero, and
 * toString prints both inside brackets.
 */
package projects.tanks.multiplatform.battlefield.models.radar

class RadarCC {
    var enterRange: Float = 0f
    var exitRange: Float = 0f

    constructor()

    constructor(enterRange: Float, exitRange: Float) {
        this.enterRange = enterRange
        this.exitRange = exitRange
    }

    override fun toString(): String {
        var r: String = "RadarCC ["
        r += "enterRange = $enterRange "
        r += "exitRange = $exitRange "
        r += "]"
        return r
    }
}
