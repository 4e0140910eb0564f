/*
 * Scores how worthwhile a railgun hit on a given tank is in capture-the-flag. Dead tanks and
 * local-team tanks score 0, enemy flag carriers score 10 and other enemies score 1. Carrier
 * tracking is handed to a `FlagTargetEvaluator` fed through `setFlagCarrier`. The local team comes
 * from `setLocalTeamType` and stays `NONE` until that call.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.battle.CTFTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CTFRailgunTargetEvaluator : RailgunTargetEvaluator, CTFTargetEvaluator {
    private var localTeamType: BattleTeam = BattleTeam.NONE
    /**
     * Помощник для вычисления эффективности попадания эффектом на флагоносцев.
     */
    private var flagTargetEvaluator = FlagTargetEvaluator()

    /**
     * @param carrier null, если флаг не несут
     */
    override fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        flagTargetEvaluator.setFlagCarrier(flag, carrier)
    }

    /**
     * The checks run in order, so a dead carrier scores 0 and an allied carrier scores 0 as well.
     * A living enemy carrying a flag scores 10, ten times a plain enemy.
     */
    override fun getHitEfficiency(target: BattleEntity): Float {
        val targetComponent : TankComponent = target.getComponent(TankComponent::class)
        val health: HealthComponent = target.getComponent(HealthComponent::class)
        return if (health.health <= 0) {
            0f
        } else if (targetComponent.team.isSameTeam(localTeamType)) {
            0f
        } else if (flagTargetEvaluator.isCarrier(target)) {
            10f
        } else {
            1f
        }
    }

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }
}
