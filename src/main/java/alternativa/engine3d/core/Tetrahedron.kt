/*
 * Stores a tetrahedron as four vertex indices, four neighbour indices and a Matrix3, compared by
 * value.
 */
package alternativa.engine3d.core

import alternativa.math.Matrix3

data class Tetrahedron(
    val vertex0: Int,
    val vertex1: Int,
    val vertex2: Int,
    val vertex3: Int,
    val neighbour0: Int,
    val neighbour1: Int,
    val neighbour2: Int,
    val neighbour3: Int,
    val matrix: Matrix3)
