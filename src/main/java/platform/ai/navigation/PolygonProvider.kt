/*
 * Finds the path polygon for a position, or returns null.
 */
package platform.ai.navigation

import alternativa.math.Vector3

interface PolygonProvider {
    fun getPolygon(from: Vector3): PathPolygon?
}
