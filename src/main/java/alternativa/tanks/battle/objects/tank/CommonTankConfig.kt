/*
 * Entity configuration function that attaches the basic tank components.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPointsProviderComponent
import alternativa.tanks.battle.objects.tank.tankskin.Highlighter
import alternativa.tanks.entity.BattleEntity

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Acts as a function of BattleEntity, so it can be passed wherever an entity initializer is
 * expected; the team defaults to NONE.
 */
class CommonTankConfig(val tankId: Long, val battleTeam: BattleTeam = BattleTeam.NONE) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // TankComponent is the only component here that is initialized with arguments, taking the
        // tank id and team.
        entity.createComponent(TankComponent::class) {
            init(tankId, battleTeam)
        }
        // Highlighter and TankPointsProviderComponent are created with empty init blocks.
        entity.createComponent(Highlighter::class) {}
        entity.createComponent(TankPointsProviderComponent::class) {}
    }
}
