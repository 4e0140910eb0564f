/*
 * Scores ricochet targets for team battles. Tanks outside the local team get the shared base
 * priority, built from their health, ricochet count, distance and angle, while tanks that
 * isSameTeam matches to the local team get zero.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMRicochetTargetEvaluator : BaseRicochetTargeEvaluator(), RicochetTargetEvaluator, TeamDMTargetEvaluator {
    /**
     * Stays NONE until setLocalTeamType is called, and each target's team is compared against this
     * value.
     */
    var teamType = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        this.teamType = teamType
    }

    override fun getTargetPriority(target: BattleEntity, ricochetCount: Int, distanceToTarget: Float, maxDistance: Float, shootingAngle: Float, maxAngle: Float): Float {
        val targetTeamType = target.getComponent(TankComponent::class).team
        return if (!isSameTeam(targetTeamType, teamType)) {
            BaseRicochetTargeEvaluator.getBasePriority(target.getComponent(HealthComponent::class), ricochetCount, distanceToTarget, shootingAngle, maxDistance, maxAngle)
        } else 0f
    }
}
