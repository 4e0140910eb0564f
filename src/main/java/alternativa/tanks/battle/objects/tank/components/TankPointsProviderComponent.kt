/*
 * Answers NearestAchievableTankPointQuery with one of four points on the tank's local ±x and ±y
 * axes, scaled by half the body size. initComponent must run first to read the physics component,
 * build the point map and subscribe the handler. Queries return the nearest world-space point
 * whose path is not blocked by a static raycast, or null.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.NearestAchievableTankPointQuery
import alternativa.tanks.entity.EntityComponent

class TankPointsProviderComponent : EntityComponent() {

    lateinit var localToWorldPoints: Map<Vector3, Vector3>

    lateinit var tankPhysicsComponent: TankPhysicsComponent

    val localPoints = listOf(
            Vector3(0f, 1f, 0f),
            Vector3(0f, -1f, 0f),
            Vector3(1f, 0f, 0f),
            Vector3(-1f, 0f, 0f)
    )

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        val scale = tankPhysicsComponent.body.size.scale(0.5f);
        // Keys are the scaled local points, and each value is a single Vector3 that every query
        // overwrites in place, so a returned point changes on the next query.
        localToWorldPoints = localPoints.map { it.scale(scale) }.associateBy({it}, {Vector3()})
        entity.on(NearestAchievableTankPointQuery::class, 0, false) {
            it.tankPoint = findNearestAchievablePoint(it.fromPoint)
        }
    }

    fun findNearestAchievablePoint(fromPoint: Vector3): Vector3? {
        // Transform local coords to world
        val localTransformedPoints = localToWorldPoints.map { (localCoord, worldCoord) ->
            val transform = tankPhysicsComponent.interpolatedMatrix
            val result = worldCoord
            // Applies the affine part of the matrix: the rotation entries times the local point,
            // plus the m03, m13 and m23 translation.
            result.x = (transform.m00 * localCoord.x + transform.m01 * localCoord.y + transform.m02 * localCoord.z + transform.m03)
            result.y = (transform.m10 * localCoord.x + transform.m11 * localCoord.y + transform.m12 * localCoord.z + transform.m13)
            result.z = (transform.m20 * localCoord.x + transform.m21 * localCoord.y + transform.m22 * localCoord.z + transform.m23)
            localCoord to result
        }

        // Filter not achievable points from closest with raycast
        return localTransformedPoints.sortedBy { (_, it) ->
            it.distance(fromPoint)
        }.firstOrNull {
            (_, worldCoord) -> isAchievable(fromPoint, worldCoord)
        }?.second
    }

    private fun isAchievable(from: Vector3, to: Vector3): Boolean {
        direction.init(to).subtract(from)
        return !world.collisionDetector.raycastStatic(from, direction, 1.0f, 16)
    }

    companion object {
        /**
         * Scratch vector shared by all instances and reused by every isAchievable call.
         */
        val direction = Vector3()
    }
}
