/*
 * Builds the Shaft weapon's targeting system by handing the caller's owner, body, auto-aiming,
 * full-damage distance, evaluator, tank registry and scene to CommonTargetingSystem.create,
 * together with a fixed distance limit and a null selfTeam.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.physics.Body
import alternativa.physics.IPhysicsScene
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator

object ShaftTargetingSystemBuilder {

    /**
     * Passed to CommonTargetingSystem.create in the slot between autoAiming and
     * fullDamageDistance.
     */
    private const val MAX_DISTANCE = 1.0e6F

    fun create(weaponOwner: BattleEntity,
               weaponOwnerBody: Body,
               autoAiming: VerticalAutoAiming,
               fullDamageDistance: Float,
               commonTargetEvaluator: CommonTargetEvaluator,
               tanksOnFieldRegistry: TanksOnFieldRegistry,
               scene: IPhysicsScene): TargetingSystem {
        return CommonTargetingSystem.create(weaponOwner, weaponOwnerBody,
                autoAiming, MAX_DISTANCE, fullDamageDistance,
                commonTargetEvaluator, tanksOnFieldRegistry, scene, selfTeam = null)
    }
}
