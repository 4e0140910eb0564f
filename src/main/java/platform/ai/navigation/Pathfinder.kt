/*
 * Runs an A* search over the PathNode graph. It finds the polygons under both endpoints and seeds
 * the open set with the nodes of the start polygon. It then expands through the polygons each node
 * touches, stopping at a node that touches the target polygon. The route is rebuilt through parent
 * links and can then be shortened by PathOptimizer. When a polygon is missing, or the start
 * polygon has no nodes, a straight two-point line is returned instead.
 */
package platform.ai.navigation

import alternativa.math.Vector3
import alternativa.types.PriorityMap

class Pathfinder(
        val polygonProvider: PolygonProvider
) {

    private val optimizer = PathOptimizer()

    /**
     * maxDepth caps the loop. If the cap runs out, the path is built from the last node examined,
     * which may not touch the target polygon.
     */
    fun calculatePath(from: Vector3, to: Vector3, doStraighten: Boolean = true, maxDepth: Int = 1000): List<Vector3> {

        val fromPolygon = polygonProvider.getPolygon(from) ?: return errorPath(from, to)

        val toPolygon = polygonProvider.getPolygon(to) ?: return errorPath(from, to)

        if (fromPolygon.pathNodes.size == 0) return errorPath(from, to)

        if (fromPolygon == toPolygon) return listOf(from, to)

        val open = PriorityMap<Float, PathNode>()
        val closed = mutableSetOf<PathNode>()

        fromPolygon.pathNodes.forEach {
            val startDistance = it.position.distance(from)
            // Seeds have no parent and length 1. A node 3 units from `from` and 4 from `to` gets
            // distance 3 and weight 7.
            it.init(null, 1, startDistance, startDistance + it.position.distance(to))
            open.add(it.pathWeight, it)
        }

        var current = open.first()

        var depth = maxDepth
        while (depth-- > 0 && !open.isEmpty) {

            current = open.peek()

            if (current.polygons.contains(toPolygon)) {
                break // вычисляем путь
            }

            closed += current

            current.polygons.forEach {
                it.pathNodes.forEach {
                    if (it != current && !closed.contains(it)) {
                        val distance = current.distance + it.position.distance(current.position)
                        val finishDistance = distance + it.position.distance(to)
                        // The old entry must be removed under its old weight before init changes
                        // pathWeight. If the existing weight is not larger, the neighbour is
                        // skipped.
                        if (open.contains(it.pathWeight, it)) {
                            if (it.pathWeight > finishDistance) open.remove(it.pathWeight, it)
                            else return@forEach
                        }
                        // init comes before add because the entry is keyed by the new pathWeight.
                        it.init(current, current.length + 1, distance, finishDistance)

                        open.add(it.pathWeight, it)
                    }
                }
            }
        }

        return buildPath(from, to, current, doStraighten)

    }

    private fun buildPath(from: Vector3, to: Vector3, finishNode: PathNode, doStraighten: Boolean): List<Vector3> {
        // length counts nodes from a seed (1) to the finish, and the two extra slots hold `from`
        // and `to`. For length 3 the array has 5 slots, and nodes fill slots 1 to 3.
        val countWithStartAndFinish = finishNode.length + 2
        val line: Array<PathNode?> = arrayOfNulls(countWithStartAndFinish)
        for (i in 0 until countWithStartAndFinish) {
            line[i] = null // init array
        }

        line[0] = PathNode(from) // mark start
        line[finishNode.length + 1] = PathNode(to) // mark finish

        // build path from finish to start
        var stackPosition = finishNode.length
        var node: PathNode? = finishNode

        // Seeds have a null parent and length 1, so the walk ends after filling slot 1.
        while (node != null) {
            line[stackPosition] = node
            node = node.parent
            stackPosition--
        }

        // throw out intermediate points
        while (doStraighten) {
            // Passes repeat until the optimizer reports that nothing more was found.
            val found: Boolean = optimizer.optimize(line)
            if (!found) break
        }

        // Every slot is filled by now, so the non-null assertions hold. Nodes flagged canRemove
        // are left out.
        val path = line.asSequence().filter { !it!!.canRemove }.map { it!!.position.clone() }

        return path.toList()
    }

    fun isValidPosition(pos: Vector3) = polygonProvider.getPolygon(pos) != null

    /**
     * Throws when no polygon is found for pos.
     */
    fun getHeight(pos: Vector3) = polygonProvider.getPolygon(pos)!!.middle.y

    private fun errorPath(from: Vector3, to: Vector3) = listOf(from, to)
}
