/*
 * Base class for collision primitives. Subclasses supply calculateAABB and a raycast that returns
 * the distance from the origin to the hit. Each shape carries a type code and filtering data:
 * group, mask and trigger flag. It also holds a material, an owning body, local and world
 * transforms, and a bounding box, all kept in fixed objects that are mutated in place.
 */
package alternativa.physics.collision

import alternativa.math.AABB
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsMaterial
import alternativa.physics.modifiers.DefaultPhysicsModifier

abstract class CollisionShape(val type: Int) {

    var tag = ""
    var collisionGroup = 0
    var collisionMask = 0
    var material: PhysicsMaterial = PhysicsMaterial.DEFAULT_MATERIAL
    var isTrigger = false
    /**
     * Defaults to the shared BODY_STUB, so the field is never null and every unattached shape
     * points at the same stub body.
     */
    var body: Body = BODY_STUB

    val localTransform = Matrix4()
    val transform = Matrix4()
    val aabb = AABB()

    var debugIndex = 0
    var serialId = 0
    var discardTriggerCollision = true

    abstract fun calculateAABB()

    /**
     * @param epsilon the epsilon value to intersection ray with shape.
     * @return the distance from the begin point to intersection.
     */
    abstract fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float

    companion object {
        const val BOX = 1
        const val SPHERE = 2
        const val RECT = 4
        const val TRIANGLE = 8

        // Must be initialized before NULL, whose constructor reads it
        @JvmField
        val BODY_STUB = Body(1.0f, Vector3(1.0f, 1.0f, 1.0f), DefaultPhysicsModifier())

        /**
         * Type 0 matches none of the shape constants, and both methods throw
         * UnsupportedOperationException, so this placeholder must never be queried.
         */
        val NULL: CollisionShape = object : CollisionShape(0) {
            override fun calculateAABB() {
                throw UnsupportedOperationException()
            }

            override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
                throw UnsupportedOperationException()
            }
        }
    }
}
