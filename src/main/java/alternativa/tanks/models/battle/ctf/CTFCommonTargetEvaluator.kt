/*
 * Scores how good a tank is as a weapon target in capture-the-flag, adding a flag-carrier bonus on
 * top of the common base priority. The local team must be set through setLocalTeamType, and
 * carriers through setFlagCarrier, before scoring. getTargetPriority returns 0 for dead targets,
 * and for allies when allyCoeff is not positive. It scales the base priority by the ally
 * coefficient and then adds a fixed bonus for flag carriers.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.battle.CTFTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CTFCommonTargetEvaluator : CommonTargetEvaluator,
        CTFTargetEvaluator {

    /**
     * This stays NONE until setLocalTeamType is called; every target's team is compared against
     * it.
     */
    private var localTeamType: BattleTeam = BattleTeam.NONE

    /**
     * Tracks which entity carries each flag; isCarrier reads this to decide the bonus.
     */
    private var flagTargetEvaluator: FlagTargetEvaluator = FlagTargetEvaluator()

    override fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        flagTargetEvaluator.setFlagCarrier(flag, carrier)
    }

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }

    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float, fullDamageDistance: Float, maxAngle: Float, allyCoeff: Float): Float {

        val targetTank = target.getComponent<TankComponent>()
        val targetHealth = target.getComponent<HealthComponent>()
        var allyCoeff = allyCoeff

        // Allies are scored only with a positive allyCoeff, so zero, negative or NaN values return
        // 0. Enemies always use a coefficient of 1.
        if (isSameTeam(targetTank.team, localTeamType)) {
            if (!(allyCoeff > 0)) {
                return 0.0f
            }
        } else {
            allyCoeff = 1.0f
        }

        // This check runs before the bonus, so a carrier with zero health still scores 0.
        if (targetHealth.health <= 0) {
            return 0.0f
        }

        // Example: an ally carrier with a base priority of 0.8 and allyCoeff 0.5 scores 0.8 × 0.5
        // + 5 = 5.4. An enemy non-carrier with the same base scores 0.8.
        val bonus = if (flagTargetEvaluator.isCarrier(target)) FLAG_CARRIER_PRIORITY_BONUS else 0.0f
        return CommonTargetEvaluator.getBasePriority(angle, maxAngle, distance, fullDamageDistance) * allyCoeff + bonus
    }

    companion object {
        const val FLAG_CARRIER_PRIORITY_BONUS = 5.0f
    }


}
