/*
 * Picks a shotgun aim direction and the bodies its pellets hit. It first casts a vertical fan of
 * rays, each allowed to bounce a limited number of times, and scores each ray by the priority of
 * the entity it reaches. It then slides a window the width of the pellet cone over those scores
 * and aims at the centre of the best-scoring stretch. Finally it traces each pellet around that
 * direction and records the first hit on each body. The scratch vectors, hit and matrix live in
 * the companion object, so every instance shares them and calls must not interleave.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.IPhysicsScene
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

class ShotgunTargetingSystem(
    private val maxDistance: Float,
    private val pelletDirectionGenerator: PelletDirectionCalculator,
    private val autoAiming: VerticalAutoAiming,
    private val targetEvaluator: CommonTargetEvaluator,
    private val scene: IPhysicsScene,
    private val shooterBody: Body,
    params: ShotGunAimingCC
) : TargetingSystem {
    /**
     * One entry per fan ray, ordered from the lowest elevation to the highest; every call to
     * findTargets overwrites them all.
     */
    private val directions: Array<TargetingDirection>
    private val rayCollisionFilter: RayCollisionFilter
    private val priorityCalculator: PriorityCalculator
    private val pelletTargetDetector: PelletTargetDetector
    /**
     * Holds the indices that tie for the top window score; its size matches directions, so even a
     * tie on every ray fits.
     */
    private val bestDirectionIndices: Array<Int>
    /**
     * Receives the chosen aim; it starts as the gun direction, and findBestDirection overwrites it
     * only when some window scores above zero.
     */
    private val bestDirection = Vector3(0f, 0f, 0f)
    private val elevationAngleStep: Float
    /**
     * Maps each hit body to a copy of its first pellet hit; LinkedHashMap keeps the bodies in the
     * order pellets first reached them.
     */
    private val targetHits = LinkedHashMap<Body, RayHit>()

    // длина сектора максимального покрытия целей с выстрелом
    private val sectorsCount: Int
    /**
     * Highlighting traces straight rays only, while a real shot lets each ray ricochet once.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        findTargets(gunParams, if (!forHighlighting) {
            1
        } else {
            0
        }, result)
    }

    private fun findTargets(gunParams: GlobalGunParams, maxRicochetCount: Int, result: TargetingResult) {
        bestDirection.init(gunParams.direction)
        // Rotates the gun direction down by the full lower limit, so the fan starts at its lowest
        // ray.
        matrix.init(gunParams.elevationAxis, -autoAiming.elevationAngleDown)
        // currShotDirection = matrix * gun direction
        val direction = gunParams.direction
        currShotDirection.x = matrix.m00 * direction.x + matrix.m01 * direction.y + matrix.m02 * direction.z
        currShotDirection.y = matrix.m10 * direction.x + matrix.m11 * direction.y + matrix.m12 * direction.z
        currShotDirection.z = matrix.m20 * direction.x + matrix.m21 * direction.y + matrix.m22 * direction.z
        // From here on the matrix is one upward step, applied after each ray to reach the next.
        matrix.init(gunParams.elevationAxis, elevationAngleStep)

        for (i in directions.indices) {
            // With both limits 0.2 and two rays each way, the step is 0.1 and the angles run -0.2,
            // -0.1, 0, 0.1, 0.2.
            val angle = elevationAngleStep * i - autoAiming.elevationAngleDown
            priorityCalculator.init(angle)
            processDirection(gunParams.barrelOrigin, currShotDirection, maxRicochetCount, priorityCalculator)
            directions[i].init(currShotDirection, priorityCalculator.priority)
            currShotDirection.transform(matrix)
        }
        findBestDirection(bestDirection)
        collectTargets(bestDirection, gunParams, maxRicochetCount, result)
    }

    private fun processDirection(
        origin: Vector3,
        direction: Vector3,
        maxRicochetCount: Int,
        hitProcessor: HitProcessor
    ) {
        // Resetting the count makes the filter skip the shooter again until this ray has bounced.
        rayCollisionFilter.ricochetCount = 0
        currOrigin.init(origin)
        currDirection.init(direction)
        var dist = maxDistance
        rayHit.clear()
        // Each pass casts only the distance still left, so bounces share one maxDistance budget.
        while (dist > 0) {
            if (!scene.raycast(
                    currOrigin,
                    currDirection,
                    dist,
                    8,
                    rayHit,
                    rayCollisionFilter
                )
            ) {
                hitProcessor.noHit()
                return
            }
            dist -= rayHit.t
            // A body with non-null data counts as a target, and the distance passed is the total
            // path length including bounces.
            if (rayHit.shape.body.data != null) {
                hitProcessor.targetHit(rayHit, maxDistance - dist)
                return
            }
            if (rayCollisionFilter.ricochetCount >= maxRicochetCount) {
                hitProcessor.noHit()
                return
            }
            rayCollisionFilter.ricochetCount++
            currDirection.reflect(rayHit.normal)
            // move the new ray origin slightly off the surface along its normal
            val newOrigin = currOrigin.init(rayHit.position)
            // The 0.5 offset along the normal keeps the next raycast from starting on the surface
            // it just left.
            val normal = rayHit.normal
            newOrigin.x = newOrigin.x + normal.x * 0.5f
            newOrigin.y = newOrigin.y + normal.y * 0.5f
            newOrigin.z = newOrigin.z + normal.z * 0.5f
        }
        // Reached when the remaining distance is used up without finding a target.
        hitProcessor.noHit()
    }

    /**
     * Scores each ray by summing priorities over a window of neighbours, with the window clipped
     * at the ends of the fan.
     */
    private fun findBestDirection(result: Vector3) {
        var bestIndicesCount = 0
        var maxScore = 0.0
        var i = 0
        val len = directions.size
        while (i < len) {
            var score = 0.0
            // Integer halving means sectorsCount 2 or 3 both give a window of -1..1 (three rays),
            // while 4 gives -2..2.
            for (j in -sectorsCount / 2..sectorsCount / 2) {
                if (i + j in directions.indices) {
                    score += directions[i + j].priority
                }
            }
            // Because maxScore starts at 0, only positive scores qualify, and a new maximum
            // discards the earlier ties.
            if (maxScore < score) {
                maxScore = score
                bestIndicesCount = 1
                bestDirectionIndices[0] = i
            } else if (score > 0 && score == maxScore) {
                bestDirectionIndices[bestIndicesCount++] = i
            }
            i++
        }
        if (bestIndicesCount > 0) {
            // Picks the middle tie, or the lower middle on an even count; ties at 2, 3, 4 and 5
            // give (4-1)/2 = 1, so ray 3.
            val centralIndex = bestDirectionIndices[(bestIndicesCount - 1) / 2]
            result.init(directions[centralIndex].direction)
        }
    }

    private fun collectTargets(
        direction: Vector3,
        gunParams: GlobalGunParams,
        maxRicochetCount: Int,
        result: TargetingResult
    ) {
        // Pellets are spread around the chosen direction, not around the raw gun direction.
        val pellets = pelletDirectionGenerator.getDirections(gunParams.elevationAxis, direction)
        targetHits.clear()
        for (pellet in pellets) {
            // The detector is reset before each pellet so a hit from the previous pellet cannot
            // carry over.
            pelletTargetDetector.targetHit = null
            getPelletTargetHit(
                gunParams.barrelOrigin,
                pellet,
                maxRicochetCount,
                pelletTargetDetector
            )
            val pelletTargetHit = pelletTargetDetector.targetHit
            if (pelletTargetHit != null) {
                val target = pelletTargetHit.shape.body
                if (targetHits[target] == null) {
                    // The hit is cloned because the shared rayHit is overwritten by the next
                    // raycast; later pellets on the same body are ignored.
                    targetHits[target] = pelletTargetHit.clone()
                }
            }
        }
        result.setData(direction, targetHits.values)
    }

    private fun getPelletTargetHit(
        origin: Vector3,
        direction: Vector3,
        maxRicochetCount: Int,
        pelletTargetDetector: PelletTargetDetector
    ) {
        processDirection(origin, direction, maxRicochetCount, pelletTargetDetector)
    }

    private inner class RayCollisionFilter : IRayCollisionFilter {
        var ricochetCount = 0
        override fun considerBody(body: Body): Boolean {
            // The shooter is ignored only before the first ricochet, so a bounced ray can hit its
            // own tank.
            return body != shooterBody || ricochetCount > 0
        }
    }

    class TargetingDirection {
        var priority = 0f
        val direction = Vector3(0f, 0f, 0f)
        fun init(direction: Vector3, priority: Float) {
            this.direction.init(direction)
            this.priority = priority
        }
    }

    interface HitProcessor {
        fun noHit()
        fun targetHit(rayHit: RayHit, distance: Float)
    }

    private inner class PriorityCalculator : HitProcessor {
        private val maxAngle: Float
        var angle = 0f
        var priority = 0f
        fun init(angle: Float) {
            this.angle = angle
            priority = 0f
        }

        override fun noHit() {
            priority = 0f
        }

        override fun targetHit(rayHit: RayHit, distance: Float) {
            // A ray that bounces back into the shooter scores 0; any other target is scored by the
            // evaluator from its distance and its ray angle.
            priority =
                if (rayHit.shape.body == shooterBody) 0f else targetEvaluator.getTargetPriority(
                    rayHit.shape.body.data as BattleEntity,
                    distance,
                    angle,
                    maxDistance,
                    maxAngle
                )
        }

        init {
            // The larger of the two elevation limits is passed to the evaluator as the angle
            // range.
            maxAngle = Math.max(autoAiming.elevationAngleUp, autoAiming.elevationAngleDown)
        }
    }

    private inner class PelletTargetDetector : HitProcessor {
        var targetHit: RayHit? = null
        override fun noHit() {
            targetHit = null
        }

        override fun targetHit(rayHit: RayHit, distance: Float) {
            targetHit = rayHit
        }
    }

    companion object {
        /**
         * Companion fields are static scratch storage shared by all instances.
         */
        private val rayHit = RayHit()
        private val currOrigin = Vector3()
        private val currDirection = Vector3()
        private val currShotDirection = Vector3()
        private val matrix = Matrix3()
    }

    init {
        // One ray for each step down, one for each step up, plus the level ray.
        val pelletsCount = autoAiming.numRaysUp + autoAiming.numRaysDown + 1
        directions = Array(pelletsCount) { TargetingDirection() }
        rayCollisionFilter = RayCollisionFilter()
        priorityCalculator = PriorityCalculator()
        pelletTargetDetector = PelletTargetDetector()
        bestDirectionIndices = Array(pelletsCount) { 0 }
        // Spreads the whole vertical range evenly, so the step equals (down + up) / (numRaysDown +
        // numRaysUp).
        elevationAngleStep =
            (autoAiming.elevationAngleDown + autoAiming.elevationAngleUp) / (autoAiming.numRaysDown + autoAiming.numRaysUp)
        // The cone angle measured in ray steps and truncated; a 0.25 cone with a 0.1 step gives 2.
        sectorsCount = (params.coneVerticalAngle / elevationAngleStep).toInt()
    }
}
