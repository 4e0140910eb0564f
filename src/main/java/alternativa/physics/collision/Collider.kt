/*
 * Tests two shapes for overlap or appends their contacts to a caller-supplied list.
 */
package alternativa.physics.collision

import alternativa.physics.ShapeContact

interface Collider {

    fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean

    fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: MutableList<ShapeContact>)
}
