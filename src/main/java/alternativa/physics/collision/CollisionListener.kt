/*
 * A callback that receives the two shapes involved in a collision.
 */
package alternativa.physics.collision

interface CollisionListener {
    fun onCollision(shape1: CollisionShape, shape2: CollisionShape)
}
