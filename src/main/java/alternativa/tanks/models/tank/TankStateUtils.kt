/*
 * Compares a tank's current-frame TankState against the last sent one, using fixed thresholds for
 * position, orientation, linear velocity and angular velocity. It also fills TankState from a
 * physics BodyState or from another state, and checks or resets non-finite vectors. The dump
 * functions render the same comparisons as text, showing each measured difference beside its
 * limit.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import alternativa.physics.BodyState
import projects.tanks.multiplatform.battlefield.types.TankState
import kotlin.math.abs

object TankStateUtils {

  /**
   * Compared squared, so the position limit is 30 * 30 = 900 and no square root is taken.
   */
  const val nearDistance = 30f
  const val nearDistanceSqr = nearDistance * nearDistance

  const val nearOrientationDegrees = 4f
  // nearOrientationDegrees in radians
  const val nearOrientationRad = 0.06981317f

  const val nearRotationDirDegrees = 10f
  // nearRotationDirDegrees in radians
  const val nearRotationDirRad = 0.17453292f

  /**
   * Squared limit is 50 * 50 = 2500.
   */
  const val nearVelocity = 50f
  const val nearVelocitySqr = nearVelocity * nearVelocity

  /**
   * The body's orientation is converted to Euler angles and written into the state's orientation
   * vector.
   */
  fun TankState.init(state: BodyState) {
    this.position.init(state.position)
    state.orientation.getEulerAngles(orientation)
    this.linearVelocity.init(state.velocity)
    this.angularVelocity.init(state.angularVelocity)
  }

  fun TankState.init(other: TankState) {
    this.position.init(other.position)
    this.orientation.init(other.orientation)
    this.linearVelocity.init(other.linearVelocity)
    this.angularVelocity.init(other.angularVelocity)
  }

  fun TankState.isValid(): Boolean =
    position.isFinite() && orientation.isFinite() && linearVelocity.isFinite() && angularVelocity.isFinite()

  /**
   * Each non-finite vector is reset through init() on its own, so finite components of the other
   * vectors are kept.
   */
  fun TankState.correctInvalid() {
    correctInvalidVector(this.position)
    correctInvalidVector(this.orientation)
    correctInvalidVector(this.linearVelocity)
    correctInvalidVector(this.angularVelocity)
  }

  // The call forms of the extensions above, as callers write them.
  @JvmName("initFromBody")
  fun init(state: TankState, body: BodyState) = state.init(body)

  @JvmName("initFromState")
  fun init(state: TankState, other: TankState) = state.init(other)

  @JvmName("isValidState")
  fun isValid(state: TankState) = state.isValid()

  @JvmName("correctInvalidState")
  fun correctInvalid(state: TankState) = state.correctInvalid()

  private fun correctInvalidVector(v: Vector3) {
    if (!v.isFinite()) {
      v.init()
    }
  }

  /**
   * [command1] - текуший фрейм
   * [command2] - last sent command
   * @return true если команды мало отличаются друг от друга
   */
  fun almostEqual(command1: TankState, command2: TankState): Boolean {
    return checkDistance(command1, command2)
        && checkOrientation(command1, command2)
        && checkLinearVelocity(command1, command2)
        && checkAngularVelocity(command1, command2)
  }

  private fun checkDistance(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean =
    diffSqr(currentFrameTankState.position, lastSentTankState.position) < nearDistanceSqr

  private fun checkLinearVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean =
    diffSqr(currentFrameTankState.linearVelocity, lastSentTankState.linearVelocity) < nearVelocitySqr

  /**
   * Each Euler axis is checked on its own against about 4 degrees. A difference of 0.07 on a
   * single axis fails, even if the other axes match exactly.
   */
  private fun checkOrientation(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean {
    val previous = lastSentTankState.orientation
    val current = currentFrameTankState.orientation
    return abs(current.x - previous.x) < nearOrientationRad
        && abs(current.y - previous.y) < nearOrientationRad
        && abs(current.z - previous.z) < nearOrientationRad
  }

  /**
   * Each component is checked on its own against about 10 degrees in radians, about 0.1745.
   */
  private fun checkAngularVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): Boolean {
    val previous = lastSentTankState.angularVelocity
    val current = currentFrameTankState.angularVelocity
    return abs(current.x - previous.x) < nearRotationDirRad
        && abs(current.y - previous.y) < nearRotationDirRad
        && abs(current.z - previous.z) < nearRotationDirRad
  }

  /**
   * Squared Euclidean distance, used with the squared limits.
   */
  private fun diffSqr(v1: Vector3, v2: Vector3): Float {
    val x = v1.x - v2.x
    val y = v1.y - v2.y
    val z = v1.z - v2.z
    return x * x + y * y + z * z
  }

  /**
   * Dot product divided by both lengths. For (1,0,0) and (1,1,0) it gives 1 / 1 / 1.414 ≈ 0.707. A
   * zero-length vector makes the float division yield NaN or infinity.
   */
  fun cosAngleBetween(v1: Vector3, v2: Vector3): Float {
    val vec1Len = v1.length()
    val vec2Len = v2.length()
    return (v1.x * v2.x + v1.y * v2.y + v1.z * v2.z) / vec1Len / vec2Len
  }

  /**
   * One diagnostic line: the distance, orientation, linear velocity and angular velocity diffs
   * with their limits, then the pass flags.
   */
  fun getDiffs(currentFrameTankState: TankState, lastSentTankState: TankState): String {
    return "${dumpDistance(currentFrameTankState, lastSentTankState)} " +
        "${dumpOrientation(currentFrameTankState, lastSentTankState)} " +
        "${dumpLinearVelocity(currentFrameTankState, lastSentTankState)} " +
        "${dumpAngularVelocity(currentFrameTankState, lastSentTankState)} " +
        dumpBooleans(currentFrameTankState, lastSentTankState)
  }

  /**
   * Four letters in the order distance, orientation, linear velocity, angular velocity. For
   * example, "TTFT" means only the linear velocity check failed.
   */
  fun dumpBooleans(currentFrameTankState: TankState, lastSentTankState: TankState): String {
    return "${if (checkDistance(currentFrameTankState, lastSentTankState)) "T" else "F"}" +
        "${if (checkOrientation(currentFrameTankState, lastSentTankState)) "T" else "F"}" +
        "${if (checkLinearVelocity(currentFrameTankState, lastSentTankState)) "T" else "F"}" +
        if (checkAngularVelocity(currentFrameTankState, lastSentTankState)) "T" else "F"
  }

  fun dumpDistance(currentFrameTankState: TankState, lastSentTankState: TankState): String {
    // Both numbers are squared, so 825/900.0 would be within range.
    return "dist: [${diffSqr(currentFrameTankState.position, lastSentTankState.position)}/$nearDistanceSqr]"
  }

  fun dumpOrientation(currentFrameTankState: TankState, lastSentTankState: TankState): String {
    val previous = lastSentTankState.orientation
    val current = currentFrameTankState.orientation
    return "ori: [X:${abs(current.x - previous.x)}/$nearOrientationRad];" +
        "[Y:${abs(current.y - previous.y)}/$nearOrientationRad];" +
        "[Z:${abs(current.z - previous.z)}/$nearOrientationRad]"
  }

  fun dumpLinearVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): String {
    // Shows the squared velocity difference against 2500.
    return "lV: [${diffSqr(currentFrameTankState.linearVelocity, lastSentTankState.linearVelocity)}/$nearVelocitySqr]"
  }

  fun dumpAngularVelocity(currentFrameTankState: TankState, lastSentTankState: TankState): String {
    val previous = lastSentTankState.angularVelocity
    val current = currentFrameTankState.angularVelocity
    // Shows per-axis angular velocity differences against the radian limit.
    return "oV: [X:${abs(current.x - previous.x)}/$nearRotationDirRad];" +
        "[Y:${abs(current.y - previous.y)}/$nearRotationDirRad];" +
        "[Z:${abs(current.z - previous.z)}/$nearRotationDirRad]"
  }
}
