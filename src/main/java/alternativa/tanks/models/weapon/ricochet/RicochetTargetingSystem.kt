/*
 * Picks an aim direction and a target for a ricocheting shot by casting rays from the gun,
 * reflecting them off surfaces that carry no entity, and scoring the first entity-bearing body
 * each ray reaches. target calls findTargetHits, which tests the gun direction first and then fans
 * of rays rotated up and down around the elevation axis. Every ray goes through checkDirection,
 * which keeps the highest positive priority from targetEvaluator in bestPriority, bestDirection
 * and target. The class is also the raycast's collision filter, using ricochetCount to decide
 * whether the shooter's body counts. The scratch ray hit, vectors and matrix sit in the companion
 * object and are shared by all instances, so targeting calls must not overlap.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.World
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import kotlin.math.cos

class RicochetTargetingSystem(
        val shooterBody: Body,
        val aimingParams: VerticalAutoAiming,
        val maxDistance: Float,
        val maxRicochetCount: Int,
        val maxRicochetAngle: Float,
        val targetEvaluator: RicochetTargetEvaluator,
        val world: World
) : TargetingSystem, IRayCollisionFilter {
    private var bestPriority = 0f
    private var ricochetCount = 0
    private val bestDirection = Vector3()
    private var target = RayHit()
    private var targets = ArrayList<RayHit>(1)
    /**
     * Negated cosine, compared against normal·direction. For maxRicochetAngle π/3 this is -0.5: a
     * head-on hit with dot -1 falls below it and ends the ray, while a glancing hit with dot -0.3
     * bounces.
     */
    private val maxRicochetAngleCos = -cos(maxRicochetAngle)

    // The shooter's own body is ignored until the ray has ricocheted.
    override fun considerBody(body: Body): Boolean {
        // On the first segment the shooter is skipped; after a bounce it can be hit, and
        // checkDirection then drops the ray.
        return shooterBody != body || ricochetCount > 0
    }

    override fun target(
            gunParams: GlobalGunParams,
            result: TargetingResult,
            forHighlighting: Boolean
    ) {
        // Highlighting considers straight rays only, with no bounces.
        val maxRicochetCount = if (forHighlighting) 0 else maxRicochetCount
        findTargetHits(gunParams, maxRicochetCount, result)
    }

    private fun findTargetHits(
            gunParams: GlobalGunParams,
            maxRicochetCount: Int,
            result: TargetingResult
    ) {
        target.clear()
        targets.clear()
        // Starting at zero means only positive priorities can win; if none do, bestDirection stays
        // the gun direction and targets stays empty.
        bestPriority = 0f
        bestDirection.init(gunParams.direction)
        // The central ray starts at barrelOrigin with range extended by barrelLength and elevation
        // 0; the sector rays start at muzzlePosition with plain maxDistance.
        checkDirection(gunParams.direction, gunParams.barrelOrigin, 0f, maxDistance + gunParams.barrelLength, maxRicochetCount)
        checkSector(gunParams, aimingParams.angleStepUp, aimingParams.numRaysUp, maxRicochetCount)
        checkSector(gunParams, -aimingParams.angleStepDown, aimingParams.numRaysDown, maxRicochetCount)
        if (target.isTargetHit()) {
            targets.add(target)
        }
        result.setData(bestDirection, targets)
    }

    private fun checkDirection(
            direction: Vector3,
            origin: Vector3,
            absElevationAngle: Float,
            maxDistance: Float,
            maxRicochetCount: Int
    ) {
        // Reset for each ray so the filter and the evaluator see only this ray's bounces.
        ricochetCount = 0
        currOrigin.init(origin)
        currDirection.init(direction)
        var distance = maxDistance
        // distance is the range still left. With maxDistance 100 and a wall at t=30, the next
        // segment gets 70; a target 20 further on gives traveledDistance 50.
        while (distance > 0) {
            val hitBody =
                    world.scene.raycast(
                            currOrigin,
                            currDirection,
                            distance,
                            8,
                            rayHit,
                            this
                    )
            if (!hitBody) {
                break
            }
            distance = if (rayHit.t < distance) distance - rayHit.t else 0f
            val body = rayHit.shape.body
            // Returning to the shooter, which can only happen after a bounce, discards the hit and
            // abandons this ray.
            if (body == shooterBody) {
                rayHit.clear()
                break
            }
            // The ray stops at the first body with data whether or not its priority beats the best
            // one.
            if (body.data != null) {
                val traveledDistance = maxDistance - distance
                val priority = targetEvaluator.getTargetPriority(
                        body.data as BattleEntity,
                        ricochetCount,
                        traveledDistance,
                        maxDistance,
                        absElevationAngle,
                        aimingParams.maxAngle
                )
                if (priority > bestPriority) {
                    bestPriority = priority
                    // The ray's starting direction is kept, not the reflected one, because that is
                    // where the gun must point.
                    bestDirection.init(direction)
                    target.copy(rayHit)
                }
                break
            }
            if (ricochetCount == maxRicochetCount || rayHit.normal.dot(currDirection) < maxRicochetAngleCos) {
                break
            }

            // Рикошет
            ricochetCount++
            val normal = rayHit.normal
            val dot = currDirection.dot(normal)
            // Reflection d − 2(d·n)n: d=(1,−1,0) and n=(0,1,0) give dot −1 and a new direction
            // (1,1,0).
            currDirection.add(normal, -2f * dot)
            // The next segment starts 0.1 off the surface along the normal instead of at the
            // surface point itself.
            currOrigin.init(rayHit.position).add(normal, 0.1f)
            rayHit.clear()
        }
    }

    private fun checkSector(gunParams: GlobalGunParams, angleStep: Float, numRays: Int, maxRicochetCount: Int) {
        direction.init(gunParams.direction)
        // The rotation is applied once per ray, so ray i is turned (i+1)·angleStep from the gun
        // direction; a step of 0.05 with 3 rays reports elevations 0.05, 0.10 and 0.15, always as
        // positive values, even for the downward sector's negative step.
        matrix.init(gunParams.elevationAxis, angleStep)
        val absAngleStep = Math.abs(angleStep)
        run {
            var i = 0
            var elevationAngle = absAngleStep
            while (i < numRays) {
                direction.transform(matrix)
                checkDirection(direction, gunParams.muzzlePosition, elevationAngle, maxDistance, maxRicochetCount)
                i++
                elevationAngle += absAngleStep
            }
        }
    }

    companion object {
        private val rayHit = RayHit()
        private val currOrigin = Vector3()
        private val currDirection = Vector3()
        private val direction = Vector3()
        private val matrix = Matrix3()
    }
}
