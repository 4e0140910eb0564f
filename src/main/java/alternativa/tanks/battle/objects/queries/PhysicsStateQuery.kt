/*
 * Query message that gathers a body's position, rotation, velocities, body state and bound sphere
 * radius in one send.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.physics.BodyState
import alternativa.tanks.entity.EntityMessage

class PhysicsStateQuery : EntityMessage {
    val position = Vector3()
    val rotation = Vector3()
    val velocity = Vector3()
    val angularVelocity = Vector3()
    /**
     * Unlike the vectors, this can be replaced by a responder.
     */
    var state = BodyState()
    var boundSphereRadius = 0f
}
