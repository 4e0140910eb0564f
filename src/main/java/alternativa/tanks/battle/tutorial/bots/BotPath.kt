/*
 * Keeps a route from the Pathfinder, stored in navigation coordinates, and walks it point by
 * point. calculatePath converts the tank position and the target into navigation space, replaces
 * the route and restarts at its first point. getCurrentNavPoint moves to the next point once the
 * tank is within 500 units of the current one and returns that point in battle coordinates. The
 * companion scratch vectors v1 and v2 are shared by all instances.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import platform.ai.navigation.Pathfinder

class BotPath : EntityComponent() {

    companion object {
        const val NAV_POINT_RADIUS = 500f
        private val v1 = Vector3()
        private val v2 = Vector3()
    }

    private lateinit var pathfinder: Pathfinder
    private lateinit var body: Body
    var path: List<Vector3> = emptyList()
    /**
     * Index into path; it never moves past the last element.
     */
    private var currentPointIndex = 0

    override fun initComponent() {
        pathfinder = world.getGameModeEntity().getComponent<NavigationData>().pathfinder
        body = entity.getComponent<TankPhysicsComponent>().body
    }

    fun calculatePath(targetPoint: Vector3) {
        toAISpace(body.state.position, v1)
        toAISpace(targetPoint, v2)
        path = pathfinder.calculatePath(v1, v2)
        currentPointIndex = 0
    }

    fun getCurrentNavPoint(point: Vector3) {
        // Advances at most one point per call and then stays on the final point.
        if (pointReached() && currentPointIndex < path.size - 1) {
            currentPointIndex++
        }
        // Requires a non-empty path, so calculatePath must have produced at least one point.
        toTanksSpace(path[currentPointIndex], point)
    }

    /**
     * Makes a fresh vector per point, so callers may keep the results.
     */
    fun getDebugPath() = path.map {
        val v = Vector3()
        toTanksSpace(it, v)
        return@map v
    }

    private fun pointReached(): Boolean {
        toTanksSpace(path[currentPointIndex], v1)
        // Measured in battle units, so 500 equals 5 navigation units.
        return v1.distance(body.state.position) < NAV_POINT_RADIUS
    }

    // Converts battle coordinates to navigation space: swaps the Y and Z axes and scales down by 100.
    private fun toAISpace(point: Vector3, result: Vector3) {
        // For example, (100, 200, 300) becomes (1, 3, -2).
        result.init(point.x, point.z, -point.y).scale(0.01f)
    }

    // Converts navigation coordinates back to battle space.
    private fun toTanksSpace(point: Vector3, result: Vector3) {
        // Exact inverse of toAISpace: (1, 3, -2) returns to (100, 200, 300).
        result.init(point.x, -point.z, point.y).scale(100f)
    }
}
