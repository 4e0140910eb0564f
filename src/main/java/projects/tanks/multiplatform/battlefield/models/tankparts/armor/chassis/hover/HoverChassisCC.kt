/*
 * Holds the tuning values for a hover chassis as mutable fields and renders them as one line of
 * text. HoverChassisModelBase registers a protocol codec for this type as the constructor codec
 * under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

/**
 * Every property defaults to 0f or false, so a no-argument instance can be built and filled in
 * afterwards. Nothing here checks ranges or signs.
 */
open class HoverChassisCC(var acceleration: Float = 0f, var deceleration: Float = 0f, var engineDifferentialFactor: Float = 0f, var engineIntegralFactor: Float = 0f, var enginePosition: Float = 0f, var engineProportionalFactor: Float = 0f, var maxControllableAngle: Float = 0f, var maxSpeed: Float = 0f, var moveCameraRelative: Boolean = false, var optimalSurfaceDistance: Float = 0f, var reverseAcceleration: Float = 0f, var tiltMoveMaxAngle: Float = 0f, var tiltMoveScale: Float = 0f, var tiltStabilityMaxAngle: Float = 0f, var tiltStabilityScale: Float = 0f, var turnAcceleration: Float = 0f, var turnDeceleration: Float = 0f, var turnMaxSpeed: Float = 0f, var turnReverseAcceleration: Float = 0f) {
  override fun toString(): String {
    // Each entry is appended as "name = value " with a trailing space, so the output ends with a
    // space before the closing bracket, e.g. "HoverChassisCC [acceleration = 0.0 ...
    // turnReverseAcceleration = 0.0 ]".
    var res = ""
    res += "HoverChassisCC ["
    res += "acceleration = ${acceleration} "
    res += "deceleration = ${deceleration} "
    res += "engineDifferentialFactor = ${engineDifferentialFactor} "
    res += "engineIntegralFactor = ${engineIntegralFactor} "
    res += "enginePosition = ${enginePosition} "
    res += "engineProportionalFactor = ${engineProportionalFactor} "
    res += "maxControllableAngle = ${maxControllableAngle} "
    res += "maxSpeed = ${maxSpeed} "
    res += "moveCameraRelative = ${moveCameraRelative} "
    res += "optimalSurfaceDistance = ${optimalSurfaceDistance} "
    res += "reverseAcceleration = ${reverseAcceleration} "
    res += "tiltMoveMaxAngle = ${tiltMoveMaxAngle} "
    res += "tiltMoveScale = ${tiltMoveScale} "
    res += "tiltStabilityMaxAngle = ${tiltStabilityMaxAngle} "
    res += "tiltStabilityScale = ${tiltStabilityScale} "
    res += "turnAcceleration = ${turnAcceleration} "
    res += "turnDeceleration = ${turnDeceleration} "
    res += "turnMaxSpeed = ${turnMaxSpeed} "
    res += "turnReverseAcceleration = ${turnReverseAcceleration} "
    res += "]"
    return res
  }
}
