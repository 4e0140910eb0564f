/*
 * Holds a body's position, orientation, and linear and angular velocity. copy calls init on each
 * of this state's own fields with the matching source field, keeping the same field objects.
 * isValid is true only when all four isFinite checks pass.
 */
package alternativa.physics

import alternativa.math.Quaternion
import alternativa.math.Vector3

class BodyState {
    var velocity = Vector3()
    var orientation = Quaternion()
    var angularVelocity = Vector3()
    var position = Vector3()

    fun copy(state: BodyState) {
        position.init(state.position)
        orientation.init(state.orientation)
        velocity.init(state.velocity)
        angularVelocity.init(state.angularVelocity)
    }

    fun isValid(): Boolean {
        return (velocity.isFinite()
                && angularVelocity.isFinite()
                && position.isFinite()
                && orientation.isFinite())
    }

}
