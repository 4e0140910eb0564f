/*
 * Declares the collision queries a physics world runs. These cover overlap tests and contact
 * generation for one pair of shapes, and contact gathering across a list of bodies. They also
 * cover checks of a single shape against the static geometry supplied through
 * setCollisionGeometry. Results go into caller-supplied lists or a RayHit, while Boolean returns
 * report whether anything was found. Ray queries take a collision group and an optional body
 * filter that defaults to null.
 */
package alternativa.physics.collision

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyContact
import alternativa.physics.ShapeContact
import alternativa.physics.collision.types.RayHit

interface CollisionDetector {
    fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: MutableList<ShapeContact>)

    fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean

    fun getBodyContacts(bodies: List<Body>, contacts: MutableList<BodyContact>)

    fun hasStaticCollision(shape: CollisionShape): Boolean

    fun getStaticContacts(shape: CollisionShape, contacts: MutableList<ShapeContact>)

    fun setCollisionGeometry(shapes: List<CollisionShape>, allowEarlyExitOnBuildKdTree: Boolean)

    fun raycastStatic(origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int,
                      filter: IRayCollisionFilter? = null): Boolean

    fun raycastStatic(origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, result: RayHit,
                      filter: IRayCollisionFilter? = null): Boolean

    fun raycastDynamic(bodies: List<Body>, origin: Vector3, direction: Vector3, length: Float,
                       collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter? = null): Boolean

    fun raycast(bodies: List<Body>, origin: Vector3, direction: Vector3, length: Float,
                collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter? = null): Boolean
}
