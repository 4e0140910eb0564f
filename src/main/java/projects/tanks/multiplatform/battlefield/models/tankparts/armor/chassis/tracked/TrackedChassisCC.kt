/*
 * Holds the ten float tuning values for a tracked chassis: forward, reverse, side and turning
 * accelerations, deceleration, damping and top speeds. TrackedChassisModelBase registers a
 * protocol codec for this class under its model id, so instances are the chassis model's
 * constructor data.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

open class TrackedChassisCC {
    var acceleration: Float = 0.0f
    var damping: Float = 0.0f
    var deceleration: Float = 0.0f
    var maxSpeed: Float = 0.0f
    var reverseAcceleration: Float = 0.0f
    var sideAcceleration: Float = 0.0f
    var turnAcceleration: Float = 0.0f
    var turnDeceleration: Float = 0.0f
    var turnMaxSpeed: Float = 0.0f
    var turnReverseAcceleration: Float = 0.0f

    /**
     * Every field keeps its 0.0f default, so an instance built this way reports zero speeds and
     * accelerations until each field is assigned.
     */
    constructor() : super()

    /**
     * Delegates to this() so the defaults apply first, then copies each argument into the field of
     * the same name; all ten parameters are positional Floats, so two swapped arguments still
     * compile.
     */
    constructor(acceleration: kotlin.Float, damping: kotlin.Float, deceleration: kotlin.Float, maxSpeed: kotlin.Float, reverseAcceleration: kotlin.Float, sideAcceleration: kotlin.Float, turnAcceleration: kotlin.Float, turnDeceleration: kotlin.Float, turnMaxSpeed: kotlin.Float, turnReverseAcceleration: kotlin.Float) : this() {
        this.acceleration = acceleration
        this.damping = damping
        this.deceleration = deceleration
        this.maxSpeed = maxSpeed
        this.reverseAcceleration = reverseAcceleration
        this.sideAcceleration = sideAcceleration
        this.turnAcceleration = turnAcceleration
        this.turnDeceleration = turnDeceleration
        this.turnMaxSpeed = turnMaxSpeed
        this.turnReverseAcceleration = turnReverseAcceleration
    }

    /**
     * Writes each field as "name = value " in declaration order, leaving a space before the
     * bracket; an all-zero instance gives "TrackedChassisCC [acceleration = 0.0 damping = 0.0 ...
     * turnReverseAcceleration = 0.0 ]".
     */
    override fun toString() : String {
        var result : String = "TrackedChassisCC [acceleration = " + acceleration.toString() + " "
        result += "damping = " + damping.toString() + " "
        result += "deceleration = " + deceleration.toString() + " "
        result += "maxSpeed = " + maxSpeed.toString() + " "
        result += "reverseAcceleration = " + reverseAcceleration.toString() + " "
        result += "sideAcceleration = " + sideAcceleration.toString() + " "
        result += "turnAcceleration = " + turnAcceleration.toString() + " "
        result += "turnDeceleration = " + turnDeceleration.toString() + " "
        result += "turnMaxSpeed = " + turnMaxSpeed.toString() + " "
        result += "turnReverseAcceleration = " + turnReverseAcceleration.toString() + " "
        result += "]"
        return result
    }
}
