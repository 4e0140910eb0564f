/*
 * Rates a railgun hit on a target in team deathmatch: 1 for a living enemy, and 0 for a tank with
 * health at or below zero or for a member of the local team. The local team is set through
 * setLocalTeamType and starts as NONE.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMRailgunTargetEvaluator : RailgunTargetEvaluator, TeamDMTargetEvaluator {

    private var localTeamType: BattleTeam = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }

    /**
     * Returns only 0 or 1, never a fractional efficiency.
     */
    override fun getHitEfficiency(target: BattleEntity): Float {
        val tankComponent = target.getComponent<TankComponent>(TankComponent::class)
        val healthComponent = target.getComponent<HealthComponent>(HealthComponent::class)
        if (healthComponent.health <= 0.0f) return 0.0f
        if (isSameTeam(tankComponent.team, localTeamType)) return 0.0f
        return 1.0f
    }
}
