/*
 * Reports whether a bot tank has a steep obstacle ahead by casting five rays from its hull through
 * the physics scene. The rays are built once in tank-local space from the hull's half-size. Each
 * check moves one ray into world space with the tank's interpolated matrix, writing into a shared
 * scratch ray. A hit counts only when the hit surface is too steep to drive on. The companion
 * scratch objects are shared by every instance.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.TankConst
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.RayCollisionFilter

class ObstacleDetector : EntityComponent() {

    companion object {
        private val worldRay = Ray(Vector3(), Vector3())
        private val point = Vector3()
        private val rayHit = RayHit()

        private const val RAY_DEVIATION = 0.22f
    }

    private lateinit var localRays: List<Ray>

    lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var collisionFilter: RayCollisionFilter

    override fun initComponent() {
        tankPhysics = entity.getComponent<TankPhysicsComponent>()
        collisionFilter = RayCollisionFilter(tankPhysics.body)
        localRays = createRays()
    }

    private fun createRays(): List<Ray> {
        // Half the body size gives the side offsets, so with size.x 4 the side rays start at x = 2
        // and x = -2.
        val tankSize = entity.getComponent<TankPhysicsComponent>().body.size.clone().scale(0.5f)

        // Three rays point straight along local +y, from the centre and from both sides; two more
        // start at the sides and lean outward on x by RAY_DEVIATION.
        return listOf(
                Ray(Vector3(0f, 0f, 0f), Vector3(0f, 1f, 0f)),
                Ray(Vector3(tankSize.x, 0f, 0f), Vector3(0f, 1f, 0f)),
                Ray(Vector3(-tankSize.x, 0f, 0f), Vector3(0f, 1f, 0f)),
                Ray(Vector3(tankSize.x, 0f, 0f), Vector3(RAY_DEVIATION, 1f, 0f)),
                Ray(Vector3(-tankSize.x, 0f, 0f), Vector3(-RAY_DEVIATION, 1f, 0f))
        )
    }

    fun detectObstacles(distance: Float): Boolean {
        // any stops at the first ray that reports an obstacle, so the remaining rays are not cast.
        return localRays.any { rayIntersectsWithObstacle(it, distance) }
    }

    private fun rayIntersectsWithObstacle(localRay: Ray, distance: Float): Boolean {
        localRay.transformLocalToWorld(tankPhysics.interpolatedMatrix, worldRay)

        val scene = world.scene
        val hasMapIntersection = scene.raycast(worldRay.origin, worldRay.direction, distance, 16, rayHit, collisionFilter)

        rayHit.clear()

        // Needs both a scene hit within distance and a normal whose z is below
        // MAX_SLOPE_ANGLE_COS, so only a surface too steep to drive on counts.
        return hasMapIntersection && rayHit.normal.z < TankConst.MAX_SLOPE_ANGLE_COS
    }


    private fun drawCollision(rayOrigin: Vector3, hitPosition: Vector3) {
        world.debugDraw.line(rayOrigin, hitPosition, 0xffff0000.toInt())
    }


    private inner class RaysDebug : TickFunction {
        override val tickGroup = TickGroup.EFFECTS

        override fun tick(frameTimeMillis: Int, deltaTimeMillis: Int) {
            for (ray in localRays) {
                ray.transformLocalToWorld(tankPhysics.interpolatedMatrix, worldRay)
                drawRay(worldRay, 300f)
            }
        }

        private fun drawRay(ray: Ray, length: Float) {
            point.init(ray.origin)
            val direction = ray.direction
            point.x += direction.x*length
            point.y += direction.y*length
            point.z += direction.z*length
            world.debugDraw.line(ray.origin, point, 0xff00ffff.toInt())
        }
    }
}
