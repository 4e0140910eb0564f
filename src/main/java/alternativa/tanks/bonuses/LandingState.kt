/*
 * Holds a bonus pose as a position plus a quaternion. interpolate blends two poses, linearly for
 * position and by slerp for orientation, and copy overwrites this pose from another.
 */
package alternativa.tanks.bonuses

import alternativa.math.Quaternion
import alternativa.math.Vector3

class LandingState {
    val position = Vector3()
    val orientation = Quaternion()

    fun interpolate(a: LandingState, b: LandingState, t: Float) {
        position.interpolate(a.position, b.position, t)
        orientation.slerp(a.orientation, b.orientation, t)
    }

    fun copy(src: LandingState) {
        position.init(src.position)
        orientation.init(src.orientation)
    }
}
