/*
 * Chooses a polygon for a position by scanning a list. It takes the first polygon that contains
 * the point, otherwise the one with the smallest side distance.
 */
package platform.ai.navigation

import alternativa.math.Vector3

open class PolygonProviderSimple(val polygons: List<PathPolygon>) : PolygonProvider {

    override fun getPolygon(from: Vector3): PathPolygon? = selectPolygon(from, polygons)

    fun selectPolygon(pos: Vector3, polygons: Iterable<PathPolygon>): PathPolygon? {
        var min = java.lang.Float.MAX_VALUE
        var minPolygon: PathPolygon? = null
        for (polygon in polygons) {
            // Returns the first containing polygon even if a later one also contains the point.
            if (polygon.isInside(pos)) return polygon
            val distance = polygon.sideDistance(pos)
            if (distance < min) {
                min = distance
                minPolygon = polygon
            }
        }
        // Null only when nothing beat Float.MAX_VALUE, as with an empty list.
        return minPolygon
    }

    // true when pos lies within 2 units of the polygon's middle height
    fun haveGoodHeight(pos: Vector3, p: PathPolygon) = Math.abs(pos.y - p.middle.y) < 2f

}
