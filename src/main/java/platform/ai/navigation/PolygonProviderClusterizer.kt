/*
 * Speeds up polygon lookup by bucketing polygons into square x–z cells, filled once at
 * construction. A query then checks only the polygons in its own cell.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class PolygonProviderClusterizer(polygons: List<PathPolygon>) : PolygonProviderSimple(polygons) {

    val clusterSize = 100f

    val polygonClusters = mutableMapOf<Long, MutableSet<PathPolygon>>()

    init {
        prepare()
    }

    override fun getPolygon(pos: Vector3): PathPolygon? {
        return selectPolygon(pos, getPolygons(pos.x, pos.z))
    }

    fun getPolygons(x: Float, z: Float): Set<PathPolygon> {
        val key = getKey(x, z)
        // An empty cell yields an empty set, so getPolygon returns null there.
        return polygonClusters[key] ?: mutableSetOf<PathPolygon>()
    }

    private fun prepare() {
        // Half-cell steps with half-cell padding reach every cell the bounds touch. Bounds 0..100
        // visit x = -50, 0, 50, 100 and 150.
        val step = clusterSize * 0.5f
        polygons.forEach {
            var x = it.bounds.minX - step
            while (x <= it.bounds.maxX + step) {

                var z = it.bounds.minZ - step
                while (z <= it.bounds.maxZ + step) {
                    polygonClusters.getOrPut(getKey(x, z)) { mutableSetOf<PathPolygon>() }.add(it)
                    z += step
                }

                x += step
            }
        }
    }

    /**
     * The x cell index goes in the high 32 bits and the z index is added below it. toLong
     * truncates toward zero, so 0.5 and -0.5 both fall in cell 0.
     */
    fun getKey(x: Float, y: Float) =
            (((x / clusterSize).toLong()) shl 32) + (y / clusterSize).toLong()
}
