/*
 * Turns convex polygons into path polygons joined by a graph of path nodes. Polygons are grouped
 * by rounded vertex position, and edges are grouped by EdgeHash key. Every vertex shared by more
 * than one polygon becomes a PathNode. Two such nodes are linked when an edge joins them, and
 * cross-linked when more than one Edge shares that edge's key. The vertex map must be filled
 * before links and nodes are collected, because IsPathVertex reads it with a non-null assertion.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class PathfindGraphFactory {

    /**
     * The returned wrappers carry the graph through their pathNodes. The node map is new on each
     * call, so separate builds never share PathNode objects.
     */
    fun build(polygons: List<ConvexPolygon>): List<PathPolygon> {
        val result = polygons.map { PathPolygon(it) }

        val polygonMap = mutableMapOf<Vector3Hash, MutableSet<PathPolygon>>()
        collectConvexMap(result, polygonMap)

        val edgeMap = mutableMapOf<EdgeHash, MutableSet<Edge>>()
        collectEdgeMap(polygons, edgeMap)
        val linkMap = mutableMapOf<Vector3Hash, MutableSet<Vector3Hash>>()
        val crossLinkMap = mutableMapOf<Vector3Hash, MutableSet<Vector3Hash>>()

        collectLinks(polygonMap, edgeMap, linkMap, crossLinkMap)
        collectPathNodes(polygonMap, edgeMap, linkMap, crossLinkMap, mutableMapOf())

        return result
    }

    private fun collectPathNodes(polygonMap: Map<Vector3Hash, Set<PathPolygon>>,
                                 edgeMap: Map<EdgeHash, Set<Edge>>,
                                 linkMap: MutableMap<Vector3Hash, MutableSet<Vector3Hash>>,
                                 crossLinkMap: MutableMap<Vector3Hash, MutableSet<Vector3Hash>>,
                                 pathNodeMap: MutableMap<Vector3Hash, PathNode>) {

        polygonMap.forEach {
            if (IsPathVertex(it.key, polygonMap)) {
                val polygons = it.value


                // getOrPut is needed because an earlier vertex may already have created this node
                // as one of its link targets.
                val node = pathNodeMap.getOrPut(it.key) { PathNode(it.key.origin) }
                polygons.forEach { it.pathNodes += node }
                node.polygons = polygons

                if (crossLinkMap.containsKey(it.key)) {
                    // A vertex with no crossLinkMap entry keeps whatever crossLinks PathNode
                    // starts with.
                    node.crossLinks = crossLinkMap[it.key]!!.map { pathNodeMap.getOrPut(it) { PathNode(it.origin) } }.toSet()
                }

                // A path vertex with no edge to another path vertex has no linkMap entry and gets
                // no links.
                node.links = linkMap[it.key].orEmpty().map { pathNodeMap.getOrPut(it) { PathNode(it.origin) } }.toSet()

            }
        }
    }

    private fun collectLinks(polygonMap: Map<Vector3Hash, Set<PathPolygon>>,
                             edgeMap: Map<EdgeHash, Set<Edge>>,
                             linkMap: MutableMap<Vector3Hash, MutableSet<Vector3Hash>>,
                             crossLinkMap: MutableMap<Vector3Hash,
                                     MutableSet<Vector3Hash>>) {


        edgeMap.forEach {
            // Every edge end is a polygon vertex, so the lookup in polygonMap finds an entry.
            if (IsPathVertex(it.key.start, polygonMap) && IsPathVertex(it.key.end, polygonMap)) {
                // When more than one Edge falls under the same key, both ends are also recorded as
                // cross links.
                if (it.value.size > 1) {
                    crossLinkMap.getOrPut(it.key.start) { mutableSetOf() }.add(it.key.end)
                    crossLinkMap.getOrPut(it.key.end) { mutableSetOf() }.add(it.key.start)
                }

                linkMap.getOrPut(it.key.start) { mutableSetOf() }.add(it.key.end)
                linkMap.getOrPut(it.key.end) { mutableSetOf() }.add(it.key.start)
            }
        }
    }

    private fun IsPathVertex(v: Vector3Hash, polygonMap: Map<Vector3Hash, Set<PathPolygon>>): Boolean {
        // Throws if v was never collected. A vertex touched by one polygon returns false; one
        // touched by two or more returns true.
        return polygonMap[v]!!.size > 1
    }

    private fun collectConvexMap(polygons: List<PathPolygon>, polygonMap: MutableMap<Vector3Hash, MutableSet<PathPolygon>>) {
        polygons.forEach { polygon ->
            polygon.primitive.vertices.forEach {
                // Vertices that round to the same hundredth share one entry, so their polygons
                // become neighbours.
                polygonMap.getOrPut(Vector3Hash(it)) { mutableSetOf() } += polygon
            }
        }
    }

    private fun collectEdgeMap(polygons: List<ConvexPolygon>, edgeMap: MutableMap<EdgeHash, MutableSet<Edge>>) {
        polygons.forEach {
            val size = it.vertices.size
            // Consecutive vertex pairs plus the closing pair. A triangle gives (0,1), (1,2) and
            // (2,0). A polygon with no vertices throws at last().
            for (i in 1 until size) {
                collectEdgeMap(it.vertices[i - 1], it.vertices[i], edgeMap)
            }
            collectEdgeMap(it.vertices.last(), it.vertices.first(), edgeMap)
        }

    }

    private fun collectEdgeMap(from: Vector3, to: Vector3, edgeMap: MutableMap<EdgeHash, MutableSet<Edge>>) {
        val edge = Edge(from, to)
        val edgeHash = EdgeHash(edge)

        edgeMap.getOrPut(edgeHash) { mutableSetOf() } += edge

    }
}
