/*
 * One candidate aim direction with its angle, a priority ceiling and an optional bonus priority
 * that defaults to zero.
 */
package alternativa.tanks.models.weapons.targeting.direction

import alternativa.math.Vector3

class TargetingDirection(
    direction: Vector3,
    val angle: Float,
    val maxPriority: Float,
    val bonusPriority: Float = 0.0f
) {
    val direction = direction.clone()

    override fun toString(): String {
        return "TargetingDirection[direction=$direction, angle=$angle, maxPriority=$maxPriority, bonus=$bonusPriority]"
    }
}
