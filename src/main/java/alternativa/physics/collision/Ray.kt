package alternativa.physics.collision

import alternativa.math.Vector3

/**
 * A ray of the kd-tree search: origin, direction and length.
 */
class Ray {
    @JvmField val origin = Vector3()
    @JvmField val direction = Vector3()
    @JvmField var length = 0f
}
