/*
 * Holds a waypoint position, search bookkeeping and sets of linked polygons and nodes; init
 * overwrites all the bookkeeping fields in one call.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class PathNode(var position: Vector3) {

    // Используется только в массиве для оптимизации - убирания лишних точек
    var canRemove = false

    var distance = 0f

    var length = 0
    var pathWeight = 0f
    var parent: PathNode? = null

    var polygons = setOf<PathPolygon>()
    var crossLinks = setOf<PathNode>()
    var links = setOf<PathNode>()

    fun init(parent: PathNode?, length: Int, distance: Float, pathWeight: Float) {
        this.parent = parent
        this.length = length
        this.distance = distance
        this.pathWeight = pathWeight
        // Also clears the mark that PathOptimizer sets on nodes it skips.
        canRemove = false
    }
}
