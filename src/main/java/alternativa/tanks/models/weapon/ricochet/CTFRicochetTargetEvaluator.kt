/*
 * Scores ricochet targets in team flag battles. A target whose team matches the local team scores
 * 0; any other target gets the base score, plus 3 if it carries a flag. The local team comes from
 * setLocalTeamType, and carriers are tracked by forwarding setFlagCarrier to a
 * FlagTargetEvaluator, so scores only reflect those calls made beforehand.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.CTFTargetEvaluator
import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CTFRicochetTargetEvaluator : BaseRicochetTargeEvaluator(), RicochetTargetEvaluator, TeamDMTargetEvaluator, CTFTargetEvaluator {
    companion object {
        private const val FLAG_CARRIER_PRIORITY = 3
    }
    /**
     * Stays NONE until setLocalTeamType is called.
     */
    private var teamType = BattleTeam.NONE
    private var flagTargetEvaluator = FlagTargetEvaluator()

    override fun setLocalTeamType(teamType: BattleTeam) {
        this.teamType = teamType
    }

    override fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        flagTargetEvaluator.setFlagCarrier(flag, carrier)
    }

    override fun getTargetPriority(target: BattleEntity, ricochetCount: Int, distanceToTarget: Float, maxDistance: Float, shootingAngle: Float, maxAngle: Float): Float {
        if (!isSameTeam(target.getComponent(TankComponent::class).team, teamType)) {
            var priority = BaseRicochetTargeEvaluator.getBasePriority(target.getComponent(HealthComponent::class), ricochetCount, distanceToTarget, shootingAngle, maxDistance, maxAngle)
            return if (flagTargetEvaluator.isCarrier(target)) {
                // The bonus is added even when the base score is 0, so a dead carrier still scores
                // 3; a carrier with base 2.5 scores 5.5.
                priority + FLAG_CARRIER_PRIORITY
            } else {
                priority
            }
        }
        return 0f
    }
}
