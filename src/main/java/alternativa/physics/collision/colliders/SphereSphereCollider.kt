/*
 * Tests two spheres for overlap using the translation column of each transform. When they touch,
 * it emits one contact whose normal points from sphere1 toward sphere2. The four vector fields are
 * scratch space reused by each call.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionSphere
import kotlin.math.sqrt

class SphereSphereCollider(@JvmField val COLLIDER_EPSILON: Float) : Collider {
    @JvmField
    val connectionVector = Vector3()
    @JvmField
    val contactPoint = Vector3()
    @JvmField
    val sphere2Position = Vector3()
    @JvmField
    val sphere1Position = Vector3()

    override fun getContacts(
        shape1: CollisionShape,
        shape2: CollisionShape,
        contacts: MutableList<ShapeContact>
    ) {
        val sphere1 = shape1 as CollisionSphere
        val sphere2 = shape2 as CollisionSphere
        sphere1.transform.getAxis(3, sphere1Position)
        sphere2.transform.getAxis(3, sphere2Position)
        connectionVector.init(sphere2Position).subtract(sphere1Position)
        val sqrDist = connectionVector.squaredLength()
        val sqrRadius = (sphere1.r + sphere2.r).let { it * it }
        // Squared distances are compared so no square root is needed, and spheres that exactly
        // touch still produce a contact.
        if (sqrDist > sqrRadius) {
            return
        }
        val contact = ShapeContact.create()
        contact.shape1 = sphere1
        contact.shape2 = sphere2
        // COLLIDER_EPSILON is compared with the squared distance here. Nearly coincident centres
        // give no usable direction, so the X axis and a penetration of COLLIDER_EPSILON are used
        // instead.
        if (sqrDist < COLLIDER_EPSILON) {
            contact.position.init(sphere1Position)
            contact.normal.init(Vector3.X_AXIS)
            contact.penetration = COLLIDER_EPSILON
        } else {
            val dist = sqrt(sqrDist)
            contact.penetration = sphere1.r + sphere2.r - dist
            // k places the contact point midway through the overlap. Example: radii 1 and 1 at
            // distance 1.5 give a penetration of 0.5 and k of 0.75, halfway between sphere2's
            // surface at 0.5 and sphere1's surface at 1, both measured from sphere1's centre.
            val k = sphere1.r - contact.penetration * 0.5f
            connectionVector.scale(1f / dist)
            contactPoint.init(sphere1Position).x += connectionVector.x * k
            contactPoint.y += connectionVector.y * k
            contactPoint.z += connectionVector.z * k
            contact.position.init(contactPoint)
            contact.normal.init(connectionVector)
        }
        contacts.add(contact)
    }

    /**
     * This runs the same test as getContacts without building a contact, and touching spheres
     * count as colliding.
     */
    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        val sphere1 = shape1 as CollisionSphere
        val sphere2 = shape2 as CollisionSphere
        sphere1.transform.getAxis(3, sphere1Position)
        sphere2.transform.getAxis(3, sphere2Position)
        connectionVector.init(sphere2Position).subtract(sphere1Position)
        val sqrDist = connectionVector.squaredLength()
        val sqrRadius = (sphere1.r + sphere2.r).let { it * it }
        return sqrDist <= sqrRadius
    }
}
