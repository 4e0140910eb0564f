/*
 * Holds the construction parameters registered for the Smoky model: ricochet limits, shell radius,
 * range and speed. The no-argument constructor leaves every field at zero, to be set afterward
 * through the var properties; the full constructor sets all five.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky

class SmokyCC() {
    var maxRicochetAngle: Float = 0.0f
    var maxRicochetCount: Int = 0
    var shellRadius: Float = 0.0f
    var shotRange: Float = 0.0f
    var speed: Float = 0.0f
    constructor(maxRicochetAngle: Float, maxRicochetCount: Int, shellRadius: Float, shotRange: Float, speed: Float) : this() {
        this.maxRicochetAngle = maxRicochetAngle
        this.maxRicochetCount = maxRicochetCount
        this.shellRadius = shellRadius
        this.shotRange = shotRange
        this.speed = speed
    }
    /**
     * Prints each field as name = value followed by a space, so defaults give SmokyCC
     * [maxRicochetAngle = 0.0 maxRicochetCount = 0 shellRadius = 0.0 shotRange = 0.0 speed = 0.0
     * ].
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("SmokyCC [")
        sb.append("maxRicochetAngle = ")
        sb.append(maxRicochetAngle)
        sb.append(" ")
        sb.append("maxRicochetCount = ")
        sb.append(maxRicochetCount)
        sb.append(" ")
        sb.append("shellRadius = ")
        sb.append(shellRadius)
        sb.append(" ")
        sb.append("shotRange = ")
        sb.append(shotRange)
        sb.append(" ")
        sb.append("speed = ")
        sb.append(speed)
        sb.append(" ")
        sb.append("]")
        return sb.toString()
    }
}
