/*
 * Builds a TargetingSystemImpl for weapons that pick a single target. A per-target priority
 * calculator is built from the full-damage distance, the auto-aiming max angle and the evaluator,
 * then wrapped in a direction priority calculator. That one wrapper is passed to both the sector
 * direction calculator and the system itself. The sector calculator gets the auto-aiming elevation
 * limits and maxFiringDistance. The single-target processor gets the owner's body, the same
 * distance, the scene, the muzzle flag and the team.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.physics.Body
import alternativa.physics.IPhysicsScene
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.priority.targeting.CommonTargetPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

object CommonTargetingSystem {

    fun create(
            weaponOwner: BattleEntity,
            weaponOwnerBody: Body,
            autoAiming: VerticalAutoAiming,
            maxFiringDistance: Float,
            fullDamageDistance: Float,
            commonTargetEvaluator: CommonTargetEvaluator,
            tanksOnFieldRegistry: TanksOnFieldRegistry,
            scene: IPhysicsScene,
            shotFromMuzzle: Boolean = false,
            selfTeam: BattleTeam?): TargetingSystem {
        // The downward angle is negated, so the sector gets a signed lower bound: a positive
        // auto-aiming value of 0.2 becomes -0.2.
        val elevationAngleDown = -autoAiming.elevationAngleDown
        val elevationAngleUp = autoAiming.elevationAngleUp
        val maxAngle = autoAiming.maxAngle
        val targetingPriorityCalculator =
                CommonTargetPriorityCalculator(fullDamageDistance, maxAngle, commonTargetEvaluator)

        // One instance is passed twice, to the sector calculator and to TargetingSystemImpl.
        val priorityCalculator = TargetingDirectionPriorityCalculator(targetingPriorityCalculator)

        // selfTeam follows the defaulted shotFromMuzzle, so it is passed by name.
        return TargetingSystemImpl(
                SectorDirectionCalculator(
                        weaponOwner,
                        elevationAngleDown,
                        elevationAngleUp,
                        maxFiringDistance,
                        tanksOnFieldRegistry,
                        priorityCalculator
                ),
                SingleTargetDirectionProcessor(weaponOwnerBody, maxFiringDistance, scene, shotFromMuzzle, selfTeam = selfTeam),
                priorityCalculator
        )
    }
}
