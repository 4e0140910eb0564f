/*
 * Builds the unit-sphere direction list for the juggernaut star burst. The list holds the twelve
 * icosahedron vertices, followed by three extra points per face that normalizedCenterBetween
 * normalizes. JuggernautUltimateEffect creates one sprite per entry and pairs stars with
 * directions by this same order.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.math.Vector3

object JuggernautEffectDirections {
    /**
     * 12 vertices plus 20 faces × 3 points gives 72 directions, computed once when the object is
     * first initialized.
     */
    val directions = Icosahedron.vertices + otherPoints()

    // For every face: points halfway between each vertex and the face centroid, projected onto the unit sphere
    private fun otherPoints(): List<Vector3> {
        return Icosahedron.faces.map {
            val v1 = Icosahedron.vertices[it.first]
            val v2 = Icosahedron.vertices[it.second]
            val v3 = Icosahedron.vertices[it.third]
            // The face centroid; scaling by 0.33333f approximates division by three.
            val c = v1.clone().add(v2).add(v3).scale(0.33333f)
            listOf(normalizedCenterBetween(v1, c),
                    normalizedCenterBetween(v2, c),
                    normalizedCenterBetween(v3, c))
        }.flatten()
    }
}

fun normalizedCenterBetween(v1: Vector3, v2: Vector3): Vector3 {
    val center = v1.clone().add(v2).scale(0.5f)
    val len2 = center.x * center.x + center.y * center.y + center.z * center.z
    // A zero-length midpoint cannot be normalized, so it becomes (1, 0, 0), since y and z are
    // already zero.
    if (len2 == 0f) {
        center.x = 1f
    } else {
        val len = 1f.div(Math.sqrt(len2.toDouble()).toFloat())
        center.x *= len
        center.y *= len
        center.z *= len
    }
    return center
}
