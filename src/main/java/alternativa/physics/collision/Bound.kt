/*
 * Pairs a collision shape with a float value tagged Min or Max.
 */
package alternativa.physics.collision

class Bound(
    val shape: CollisionShape,
    val type: BoundType,
    val value: Float
)
