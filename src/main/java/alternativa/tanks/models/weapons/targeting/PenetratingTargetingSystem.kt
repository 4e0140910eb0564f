/*
 * Builds a TargetingSystemImpl for penetrating weapons, using the fixed MAX_DISTANCE as the range
 * instead of a caller-supplied one. getPriorityCalculator combines the common and railgun
 * evaluators with the auto-aiming max angle in a per-target calculator and wraps it. That single
 * wrapper is passed to both the sector direction calculator and the system. The elevation limits
 * come from auto-aiming, with the downward one negated.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.physics.Body
import alternativa.physics.IPhysicsScene
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.priority.targeting.PenetratingTargetPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.DirectionProcessorForPenetratingWeapons

object PenetratingTargetingSystem {
    /**
     * 10e9f means 10 times 10^9, which is 1e10, not 10^9. It is passed as the range to both the
     * sector calculator and the processor.
     */
    const val MAX_DISTANCE = 10e9f

    fun create(
            weaponOwner: BattleEntity,
            weaponOwnerBody: Body,
            autoAiming: VerticalAutoAiming,
            weakeningCoef: Float,
            commonTargetEvaluator: CommonTargetEvaluator,
            railgunTargetEvaluator: RailgunTargetEvaluator,
            tanksOnFieldRegistry: TanksOnFieldRegistry,
            scene: IPhysicsScene
    ): TargetingSystem {
        // Negated in the same way as in CommonTargetingSystem, giving a signed lower elevation
        // bound.
        val elevationAngleDown = -autoAiming.elevationAngleDown
        val elevationAngleUp = autoAiming.elevationAngleUp
        val priorityCalculator = getPriorityCalculator(
                autoAiming.maxAngle,
                weakeningCoef,
                commonTargetEvaluator,
                railgunTargetEvaluator
        )
        return TargetingSystemImpl(
                SectorDirectionCalculator(
                        weaponOwner,
                        elevationAngleDown,
                        elevationAngleUp,
                        MAX_DISTANCE,
                        tanksOnFieldRegistry,
                        priorityCalculator
                ),
                DirectionProcessorForPenetratingWeapons(weaponOwnerBody, MAX_DISTANCE, scene),
                priorityCalculator
        )
    }

    /**
     * weakeningCoef goes only to the direction priority wrapper, not to the per-target calculator.
     */
    private fun getPriorityCalculator(
            maxAngle: Float,
            weakeningCoef: Float,
            commonTargetEvaluator: CommonTargetEvaluator,
            railgunTargetEvaluator: RailgunTargetEvaluator
    ): TargetingDirectionPriorityCalculator {
        val priorityCalculator = PenetratingTargetPriorityCalculator(
                commonTargetEvaluator,
                railgunTargetEvaluator,
                maxAngle
        )
        // The wrapper is returned, so create shares it between the sector calculator and
        // TargetingSystemImpl.
        return TargetingDirectionPriorityCalculator(priorityCalculator, weakeningCoef)
    }
}
