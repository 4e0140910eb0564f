/*
 * Entity message carrying a tank's physics state in four vectors that the message owns.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.types.TankState

class SetPhysicsTransformMessage(val state: TankState = TankState(Vector3(), Vector3(), Vector3(), Vector3())) : EntityMessage{

    /**
     * Loads each vector via init from newState's matching one, then returns this same instance so
     * callers can reuse it.
     */
    operator fun invoke(newState: TankState): SetPhysicsTransformMessage {
        state.position.init(newState.position)
        state.orientation.init(newState.orientation)
        state.linearVelocity.init(newState.linearVelocity)
        state.angularVelocity.init(newState.angularVelocity)

        return this
    }
}
