/*
 * Scores an aiming angle from the targets along it, given either as sectors sorted by distance or
 * as ray hits. Each target's distance and the angle go to the TargetPriorityCalculator, and
 * piercingCoeff lets further targets add to the score.
 */
package alternativa.tanks.models.weapons.targeting.priority

import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapons.targeting.direction.sector.TargetingSector
import alternativa.tanks.models.weapons.targeting.priority.targeting.TargetPriorityCalculator

class TargetingDirectionPriorityCalculator(targetPriorityCalculator: TargetPriorityCalculator, piercingCoeff: Float = 0.0f) {
    @JvmField
    var targetPriorityCalculator: TargetPriorityCalculator
    @JvmField
    var piercingCoeff: Float


    fun getPriorityForSectors(angle: Float, sectorsOrderedByDistance: List<TargetingSector>): Float {
        var gunPriority = 0.0f
        // Walks from farthest to nearest; each sector adds its own priority to the discounted best
        // so far, and the result is the maximum. Example with piercingCoeff 0.5: far 3 then near 2
        // gives 3, then 3*0.5+2=3.5. With a coefficient of 0 the result is the largest single
        // priority, and an empty list gives 0.
        for (i in sectorsOrderedByDistance.indices.reversed()) {
            val sector: TargetingSector = sectorsOrderedByDistance[i]
            val sectorPriority: Float = gunPriority * piercingCoeff + targetPriorityCalculator.getTargetPriority(
                sector.target,
                sector.distance,
                angle
            )
            if (sectorPriority > gunPriority) {
                gunPriority = sectorPriority
            }
        }
        return gunPriority
    }

    fun getPriorityForRayHits(angle: Float, hits: List<RayHit>): Float {
        var coeff = 1f
        val hitsCount = hits.size
        var gunPriority = 0f
        // Hits in order get weights 1, k, k², …; a static hit scores 0 but still uses up a weight.
        for (i in 0..<hitsCount) {
            val hitPriority: Float = coeff * getPriorityForRayHit(angle, hits.get(i))
            gunPriority += hitPriority
            coeff *= piercingCoeff
        }
        return gunPriority
    }

    private fun getPriorityForRayHit(angle: Float, rayHit: RayHit): Float {
        if (isStaticHit(rayHit)) {
            return 0f
        }
        val body: Body = rayHit.shape.body
        val target = body.data as BattleEntity
        return targetPriorityCalculator.getTargetPriority(target, rayHit.t, angle)
    }

    init {
        this.targetPriorityCalculator = targetPriorityCalculator
        this.piercingCoeff = piercingCoeff
    }
}
