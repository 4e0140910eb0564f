/*
 * Detects a box against a sphere and builds at most one contact. Both methods move the sphere
 * centre into the box's local frame through the inverse box transform. They then reject it if it
 * lies outside the box grown by the radius on any local axis. Otherwise they clamp it to the box
 * to find the closest box point and compare the squared distance with the squared radius.
 * getContacts repeats that test and, on a hit, builds the contact in world space; the fields are
 * scratch vectors that each call overwrites.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Vector3
import alternativa.math.transform
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionSphere

class BoxSphereCollider : Collider {

    /**
     * Sphere centre in box-local coordinates.
     */
    @JvmField val center = Vector3()
    @JvmField val closestPoint = Vector3()
    @JvmField val boxPosition = Vector3()
    @JvmField val spherePosition = Vector3()

    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: MutableList<ShapeContact>) {
        val box: CollisionBox
        val sph: CollisionSphere
        if (shape1 is CollisionSphere) {
            sph = shape1
            box = shape2 as CollisionBox
        } else {
            sph = shape2 as CollisionSphere
            box = shape1 as CollisionBox
        }
        sph.transform.getAxis(3, spherePosition)
        val boxMatrix = box.transform
        boxMatrix.getAxis(3, boxPosition)
        boxMatrix.transformInverseOrtho(spherePosition, center)

        val halfSize = box.halfSize
        val rx = halfSize.x + sph.r
        val ry = halfSize.y + sph.r
        val rz = halfSize.z + sph.r
        // This cheap reject is per axis only, so centres near a corner can pass it and still be
        // too far away; the exact distance test below catches them.
        if (center.x > rx || center.x < -rx || center.y > ry || center.y < -ry || center.z > rz || center.z < -rz) {
            return
        }
        // Clamping each local coordinate to [-halfSize, halfSize] gives the closest box point; a
        // centre inside the box is its own closest point.
        if (center.x > halfSize.x) {
            closestPoint.x = halfSize.x
        } else if (center.x < -halfSize.x) {
            closestPoint.x = -halfSize.x
        } else {
            closestPoint.x = center.x
        }
        if (center.y > halfSize.y) {
            closestPoint.y = halfSize.y
        } else if (center.y < -halfSize.y) {
            closestPoint.y = -halfSize.y
        } else {
            closestPoint.y = center.y
        }
        if (center.z > halfSize.z) {
            closestPoint.z = halfSize.z
        } else if (center.z < -halfSize.z) {
            closestPoint.z = -halfSize.z
        } else {
            closestPoint.z = center.z
        }
        val distSq = center.subtract(closestPoint).squaredLength()
        // Touching counts as a hit, both here and in haveCollision.
        if (distSq > sph.r * sph.r) {
            return
        }
        val contact = ShapeContact.create()
        // The sphere is always shape1 and the box shape2, whatever the argument order; the
        // finished normal points from the box toward the sphere.
        contact.shape1 = sph
        contact.shape2 = box
        // The closest point is moved to world space and the sphere centre is subtracted, which
        // gives a vector from the sphere centre to the box.
        contact.normal.init(closestPoint)
        boxMatrix.transform(contact.normal)
        val normal = contact.normal.subtract(spherePosition)
        // Normalize normal; if it is a zero vector, set its x to 1.
        val sq = (normal.x * normal.x) + (normal.y * normal.y) + (normal.z * normal.z)
        // The length is zero when the centre lies inside the box or on its surface, because the
        // closest point is then the centre itself; after the reversal below the normal is (-1,0,0)
        // whatever the box orientation.
        if (sq == 0f) {
            normal.x = 1f
        } else {
            val inv = 1f / Math.sqrt(sq.toDouble()).toFloat()
            normal.x *= inv
            normal.y *= inv
            normal.z *= inv
        }
        normal.reverse()
        // Example: a box of half size (1,1,1) at the origin and r = 0.5 at (1.3,0,0) give closest
        // point (1,0,0), distance 0.3, penetration 0.2, normal (1,0,0) and position (0.8,0,0), the
        // sphere's deepest point inside the box.
        contact.penetration = sph.r - Math.sqrt(distSq.toDouble()).toFloat()
        contact.position.init(contact.normal).scale(-sph.r).add(spherePosition)
        contacts.add(contact)
    }

    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        val box: CollisionBox
        val sph: CollisionSphere
        if (shape1 is CollisionSphere) {
            sph = shape1
            box = shape2 as CollisionBox
        } else {
            sph = shape2 as CollisionSphere
            box = shape1 as CollisionBox
        }
        sph.transform.getAxis(3, spherePosition)
        val boxMatrix = box.transform
        boxMatrix.getAxis(3, boxPosition)
        boxMatrix.transformInverseOrtho(spherePosition, center)

        val halfSize = box.halfSize
        val rx = halfSize.x + sph.r
        val ry = halfSize.y + sph.r
        val rz = halfSize.z + sph.r

        if (center.x > rx || center.x < -rx || center.y > ry || center.y < -ry || center.z > rz || center.z < -rz) {
            return false
        }

        if (center.x > halfSize.x) {
            closestPoint.x = halfSize.x
        } else if (center.x < -halfSize.x) {
            closestPoint.x = -halfSize.x
        } else {
            closestPoint.x = center.x
        }
        if (center.y > halfSize.y) {
            closestPoint.y = halfSize.y
        } else if (center.y < -halfSize.y) {
            closestPoint.y = -halfSize.y
        } else {
            closestPoint.y = center.y
        }
        if (center.z > halfSize.z) {
            closestPoint.z = halfSize.z
        } else if (center.z < -halfSize.z) {
            closestPoint.z = -halfSize.z
        } else {
            closestPoint.z = center.z
        }
        return center.subtract(closestPoint).squaredLength() <= sph.r * sph.r
    }
}
