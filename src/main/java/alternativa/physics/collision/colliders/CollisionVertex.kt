/*
 * Holds one face vertex's position in local, world (global) and reference-frame (transformed)
 * coordinates.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Vector3

class CollisionVertex {

    // 顶点的局部位置
    val local: Vector3 = Vector3()

    // 顶点的全局位置
    val global: Vector3 = Vector3()

    // 顶点在参考系中的位置
    val transformed: Vector3 = Vector3()
}
