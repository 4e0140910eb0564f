/*
 * Pairs a mutable tetrahedron index with a four-component weight vector.
 */
package alternativa.engine3d.core

import alternativa.math.Vector4

data class FindTetrahedronResult(
    var tetrahedronIndex: Int,
    val weights: Vector4
)
