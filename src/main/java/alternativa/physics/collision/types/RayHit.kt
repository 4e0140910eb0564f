package alternativa.physics.collision.types

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape

/**
 * The result of a raycast: the shape hit, the hit point and normal, and the hit time t (the
 * distance along the direction vector). The counters are statistics of the static search.
 */
class RayHit {
    @JvmField var shape: CollisionShape = CollisionShape.NULL
    @JvmField val position = Vector3()
    @JvmField val normal = Vector3()
    @JvmField var t = 0f

    @JvmField var visitedNodesCount = 0
    @JvmField var visitedPlanarNodesCount = 0
    @JvmField var visitedShapesCount = 0
    @JvmField var repeatedShapesCount = 0

    fun copy(source: RayHit) {
        shape = source.shape
        position.init(source.position)
        normal.init(source.normal)
        t = source.t
        visitedNodesCount = source.visitedNodesCount
        visitedPlanarNodesCount = source.visitedPlanarNodesCount
        visitedShapesCount = source.visitedShapesCount
        repeatedShapesCount = source.repeatedShapesCount
    }

    fun clone(): RayHit = RayHit().also { it.copy(this) }

    /**
     * Drops the hit shape and the counters; the hit point, normal and t stay (a suspension ray
     * reads them after clearing, and t again at its next raycast).
     */
    fun clear() {
        shape = CollisionShape.NULL
        visitedNodesCount = 0
        visitedPlanarNodesCount = 0
        visitedShapesCount = 0
        repeatedShapesCount = 0
    }
}
