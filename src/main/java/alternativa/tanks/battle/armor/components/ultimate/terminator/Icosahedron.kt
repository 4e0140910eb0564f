/*
 * Holds a fixed table of twelve unit-length points and twenty index triples over them, which
 * JuggernautEffectDirections reads to build its star directions.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.math.Vector3

object Icosahedron {
    /**
     * Every vertex uses 0, ±X and ±Z once each, so its squared length is X² + Z² ≈ 0.2764 + 0.7236
     * = 1.
     */
    const val X = 0.5257311f
    const val Z = 0.8506508f

    val vertices = listOf(Vector3(-X, 0f, Z), Vector3(X, 0f, Z), Vector3(-X, 0f, -Z), Vector3(X, 0f, -Z),
            Vector3(0f, Z, X), Vector3(0f, Z, -X), Vector3(0f, -Z, X), Vector3(0f, -Z, -X),
            Vector3(Z, X, 0f), Vector3(-Z, X, 0f), Vector3(Z, -X, 0f), Vector3(-Z, -X, 0f))

    /**
     * Each triple names three indices into vertices (0..11) that form one triangular face.
     */
    val faces = listOf(Triple(0, 4, 1), Triple(0, 9, 4), Triple(9, 5, 4), Triple(4, 5, 8), Triple(4, 8, 1),
            Triple(8, 10, 1), Triple(8, 3, 10), Triple(5, 3, 8), Triple(5, 2, 3), Triple(2, 7, 3),
            Triple(7, 10, 3), Triple(7, 6, 10), Triple(7, 11, 6), Triple(11, 0, 6), Triple(0, 1, 6),
            Triple(6, 1, 10), Triple(9, 0, 11), Triple(9, 11, 2), Triple(9, 2, 5), Triple(7, 2, 11))
}
