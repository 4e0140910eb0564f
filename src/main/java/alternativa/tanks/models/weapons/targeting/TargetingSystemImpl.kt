package alternativa.tanks.models.weapons.targeting

import alternativa.physics.collision.types.RayHit
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.TargetingDirectionProcessor

class TargetingSystemImpl(
        private val directionCalculator: TargetingDirectionCalculator,
        val directionProcessor: TargetingDirectionProcessor,
        private val priorityCalculator: TargetingDirectionPriorityCalculator) : TargetingSystem {

    /**
     * Calculates a shot's direction according to tank position using targeting logic.
     * Then processes ray shot and returns its result.
     *
     * @param gunParams parameters of weapon: barrel axis, position.
     * @param result this object will be filled with targeting data.
     * @param forHighlighting if true targeting result may not be actual shot data.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {

        // toMutableList makes a copy, so adding the barrel direction never changes the
        // calculator's list.
        val directions = directionCalculator.getDirections(gunParams).toMutableList()
        // The barrel's own direction is always a candidate, even when the calculator returns no
        // directions.
        directions.add(TargetingDirection(gunParams.direction, 0f, 0f))
        directions.sortBy { it.maxPriority }

        val n = directions.size
        // Starting at negative infinity means the first processed direction always fills the
        // result, unless its priority is NaN.
        var maxPriority: Float = Float.NEGATIVE_INFINITY
        var i = 0
        while (i < n) {
            val targetingDirection: TargetingDirection = directions[i++]
            if (targetingDirection.maxPriority < maxPriority) break // Если приоритет не может стать больше или равным maxPriority, то нет смысла продолжать.
            val rayHits: List<RayHit> = directionProcessor.process(gunParams, targetingDirection.direction)
            var priority: Float = priorityCalculator.getPriorityForRayHits(targetingDirection.angle, rayHits)
            // The bonus applies only to positive priorities, so it can never lift a direction with
            // no useful hits.
            if (priority > 0f) {
                priority += targetingDirection.bonusPriority
            }
            // On a tie, the direction with angle 0 replaces the earlier one, so the straight shot
            // wins equal-priority choices.
            if (priority > maxPriority || (priority == maxPriority && targetingDirection.angle == 0.0f)) {
                maxPriority = priority
                result.setData(targetingDirection.direction, rayHits)
            }
        }

    }

}
