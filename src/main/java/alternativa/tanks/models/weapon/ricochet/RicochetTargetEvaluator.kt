package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.entity.BattleEntity

/**
 * Scores candidates for ricochet auto-aim. Only a priority above zero can beat the initial best of
 * 0, so zero or negative means the target is ignored.
 */
interface RicochetTargetEvaluator {
    /**
     * Returns priority of target for auto-aiming.
     * @param target the target to evaluate
     * @param ricochetCount number of ricochets on which the target was reached
     * @param distanceToTarget distance travelled by the ray up to the target
     * @param maxDistance maximum distance of the ray
     * @param shootingAngle absolute angle between the ray and the gun direction, radians
     * @param maxAngle maximum auto-aiming angle, radians
     * @return the priority of target for auto-aiming.
     * Target with greatest positive priority is targeted,
     * other targets are ignored.
     */
    fun getTargetPriority(target: BattleEntity, ricochetCount: Int, distanceToTarget: Float,
                          maxDistance: Float, shootingAngle: Float, maxAngle: Float): Float
}
