/*
 * Contract for a physics scene: a mutable gravity value, adding and removing bodies, and a raycast
 * that fills result and returns a Boolean, taking a collision group and an optional filter.
 */
package alternativa.physics

import alternativa.math.Vector3
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit

interface IPhysicsScene {

    var gravity: Float
    fun addBody(body: Body)
    fun removeBody(body: Body)

    fun raycast(
        origin: Vector3, direction: Vector3, length: Float,
        collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter? = null
    ): Boolean

}
