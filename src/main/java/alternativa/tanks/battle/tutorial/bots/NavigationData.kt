/*
 * Parses a JSON navigation mesh of convex polygons, builds a path graph from them, and wraps that
 * graph in a Pathfinder for bots to query. From the same data it adds two wireframe debug overlays
 * to the world: polygon outlines in red and node cross-links in black. init creates both overlays,
 * and toggleNavMesh changes their visibility. The overlays start hidden and are shown only while
 * the TOGGLE_NAVMESH action is held.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.WireframeMesh
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import org.json.JSONArray
import org.json.JSONObject
import platform.ai.navigation.ConvexPolygon
import platform.ai.navigation.PathPolygon
import platform.ai.navigation.PathfindGraphFactory
import platform.ai.navigation.Pathfinder
import platform.ai.navigation.PolygonProviderClusterizer

class NavigationData : EntityComponent() {

    lateinit var navMeshVisual: Object3D
    lateinit var crossLinksVisual: Object3D

    lateinit var pathfinder: Pathfinder

    /**
     * Expects a "convexes" array whose items each hold a "vertices" array of objects with x, y and
     * z; org.json throws on malformed text or missing keys.
     */
    fun init(navigationData: String) {
        val convexes = getConvexes(JSONObject(navigationData))

        val pathPolygons = PathfindGraphFactory().build(convexes)

        createNavMeshVisual(convexes)
        createCrossLinksVisual(pathPolygons)
        // Hidden until the toggle action is held.
        navMeshVisual.visible = false
        crossLinksVisual.visible = false

        // The pathfinder is built from the same path polygons that the cross-link overlay draws,
        // so the overlay shows the links it searches.
        val providerClusterizer = PolygonProviderClusterizer(pathPolygons)

        pathfinder = Pathfinder(providerClusterizer)
    }

    override fun initComponent() {
        input.addActionBinding(Action.TOGGLE_NAVMESH, this::toggleNavMesh)
    }

    private fun toggleNavMesh(e: GameActionEvent) {
        // Visibility follows the pressed state, so releasing the key hides both overlays again.
        navMeshVisual.visible = e.isPressed
        crossLinksVisual.visible = e.isPressed
    }

    private fun getConvexes(json: JSONObject): List<ConvexPolygon> {
        val convexesArray = json.getJSONArray("convexes")

        return convexesArray.map { convexPolygon ->

            val vertexesArray = convexPolygon.getJSONArray("vertices")

            ConvexPolygon(vertexesArray.map { getVector(it) })
        }
    }

    /**
     * JSONArray offers no map over objects, so this walks indices 0 until length(). An empty array
     * gives an empty list, and getJSONObject throws if an item is not an object.
     */
    private fun <T> JSONArray.map(action: (JSONObject) -> T): List<T> {
        val result = mutableListOf<T>()

        (0 until length()).forEach { index ->
            val jsonObject = this.getJSONObject(index)

            result.add(action(jsonObject))
        }

        return result
    }

    private fun getVector(v: JSONObject): Vector3 {
        // Values are read as doubles and narrowed to Float.
        val x = v.getDouble("x").toFloat()
        val y = v.getDouble("y").toFloat()
        val z = v.getDouble("z").toFloat()

        return Vector3(x, y, z)
    }

    enum class Action : GameActionId { TOGGLE_NAVMESH }

    private fun createNavMeshVisual(convexes: List<ConvexPolygon>) {
        val allLines = mutableListOf<Pair<Vector3, Vector3>>()
        convexes.forEach { convex ->
            convex.vertices.indices.forEach { index ->
                if (index != convex.vertices.lastIndex) {
                    val start = convex.vertices[index]
                    val end = convex.vertices[index + 1]

                    // Maps mesh (x, y, z) to world (x, -z, y) and scales by 100. Vertex (1, 2, 3)
                    // becomes (100, -300, 200); the cross-link overlay uses the same mapping so
                    // the two overlays line up.
                    allLines += Pair(Vector3(start.x, -start.z, start.y).scale(100f), Vector3(end.x, -end.z, end.y).scale(100f))
                } else {
                    val start = convex.vertices.last()
                    val end = convex.vertices.first()

                    allLines += Pair(Vector3(start.x, -start.z, start.y).scale(100f), Vector3(end.x, -end.z, end.y).scale(100f))
                }
            }

        }

        // 0xffff0000 is a Long literal in Kotlin, so toInt() is needed to pass the ARGB red as an
        // Int.
        navMeshVisual = WireframeMesh(allLines, 0xffff0000.toInt(), 1f)
        world.addObject(navMeshVisual)
    }

    private fun createCrossLinksVisual(pathPolygons: List<PathPolygon>) {
        val allLines = mutableListOf<Pair<Vector3, Vector3>>()
        pathPolygons.forEach { polygon ->
            polygon.pathNodes.forEach { node ->
                node.crossLinks.forEach { neighbour ->
                    val start = node.position
                    val end = neighbour.position

                    allLines += Pair(Vector3(start.x, -start.z, start.y).scale(100f), Vector3(end.x, -end.z, end.y).scale(100f))
                }
            }

        }

        crossLinksVisual = WireframeMesh(allLines, 0xff000000.toInt(), 3f)
        world.addObject(crossLinksVisual)
    }
}
