/*
 * Scores targets in team deathmatch. Members of the local team are weighted by the caller's
 * allyCoeff and score zero when it is not positive, while enemies are always weighted by 1. Tanks
 * with zero or negative health score zero. The angle and distance part of the score comes from
 * CommonTargetEvaluator.getBasePriority. Until setLocalTeamType is called, targets are compared
 * against BattleTeam.NONE.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMCommonTargetEvaluator : CommonTargetEvaluator, TeamDMTargetEvaluator {

    private var localTeamType: BattleTeam = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }

    override fun getTargetPriority(
        target: BattleEntity,
        distance: Float,
        angle: Float,
        fullDamageDistance: Float,
        maxAngle: Float,
        allyCoeff: Float,
    ): Float {
        var coeff = allyCoeff

        val tankComponent = target.getComponent<TankComponent>(TankComponent::class)
        val healthComponent = target.getComponent<HealthComponent>(HealthComponent::class)

        if (isSameTeam(tankComponent.team, localTeamType)) {
            // Written as !(coeff > 0) so that a NaN coefficient also returns 0.
            if (!(coeff > 0.0f)) {
                return 0.0f
            }
        } else {
            coeff = 1.0f
        }

        if (healthComponent.health <= 0) return 0.0f

        return CommonTargetEvaluator.getBasePriority(angle, maxAngle, distance, fullDamageDistance) * coeff
    }
}
