package alternativa.physics.collision.colliders

/**
 * A 2D point of the polygon clipping in PolygonsIntersectionUtils.
 */
class Point(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f)
