/*
 * Top-level helpers that allocate a new Quaternion from an axis and angle, or fill a Vector3 with
 * a quaternion's Euler angles.
 */
@file:JvmName("QuaternionKt")

package alternativa.math

inline fun quaternionFromAxisAngle(axis: Vector3, angle: Float): Quaternion =
    Quaternion().apply { initFromAxisAngle(axis, angle) }

inline fun quaternionFromAxisAngle(x: Float, y: Float, z: Float, angle: Float): Quaternion =
    Quaternion().apply { initFromAxisAngle(x, y, z, angle) }

inline fun Vector3.setEulerAngles(q: Quaternion) {
    q.getEulerAngles(this)
}
