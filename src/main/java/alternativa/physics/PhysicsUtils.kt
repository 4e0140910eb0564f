/*
 * Fills inverse inertia tensors for boxes and cylinders. Non-positive mass throws, and infinite
 * mass leaves an all-zero tensor.
 */
package alternativa.physics

import alternativa.math.Matrix3
import alternativa.math.Vector3

object PhysicsUtils {
    fun setBoxInvInertia(mass: Float, halfSize: Vector3, result: Matrix3) {
        if (mass <= 0f) throw ArgumentError()
        result.init(Matrix3.ZERO)
        if (mass == Float.POSITIVE_INFINITY) {
            return
        }
        val x2 = halfSize.x * halfSize.x
        val y2 = halfSize.y * halfSize.y
        val z2 = halfSize.z * halfSize.z
        // Box inertia from half sizes is m/3·(y²+z²), inverted here; mass 2 with half sizes 1,1,1
        // gives 3/(2·2) = 0.75 on each axis.
        result.m00 = 3f / ((y2 + z2) * mass)
        result.m11 = 3f / ((z2 + x2) * mass)
        result.m22 = 3f / ((x2 + y2) * mass)
    }

    fun getCylinderInvInertia(mass: Float, r: Float, h: Float, result: Matrix3) {
        if (mass <= 0f) throw ArgumentError()
        result.init(Matrix3.ZERO)
        if (mass == Float.POSITIVE_INFINITY) {
            return
        }
        val rr = r * r
        val hh = h * h
        val iPrimary = 1 / (mass * (hh / 12 + rr / 4))
        result.m00 = iPrimary
        result.m11 = iPrimary
        // The z axis is the cylinder's own axis, with inertia m·r²/2, inverted.
        result.m22 = 2 / (mass * r * r)
    }
}
