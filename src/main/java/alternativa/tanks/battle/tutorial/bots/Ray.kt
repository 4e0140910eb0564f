package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Matrix4
import alternativa.math.Vector3

/**
 * A ray: where it starts and where it points.
 */
class Ray(val origin: Vector3, val direction: Vector3) {
    /**
     * Puts this ray, given in the local space of matrix, into result in world space; the world
     * direction is of unit length.
     */
    fun transformLocalToWorld(matrix: Matrix4, result: Ray) {
        result.origin.init(origin).transform(matrix)
        result.direction.init(direction).transform3(matrix).normalize()
    }
}
