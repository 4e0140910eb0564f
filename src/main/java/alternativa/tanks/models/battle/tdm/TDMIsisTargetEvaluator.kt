/*
 * Ranks targets with fixed tiers instead of distance scores, and vampireMode picks the table. In
 * normal mode enemies score 2, full-health allies 1, and damaged allies 3, plus 5 if their
 * temperature is positive or 4 if it is negative. In vampire mode enemies score 3, full-health
 * allies 1, and damaged allies 2 with the same temperature bonus. The local team comes from
 * setLocalTeamType and starts as NONE.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMIsisTargetEvaluator : IsisTargetEvaluator, TeamDMTargetEvaluator {

    companion object {
        /**
         * Tolerance for float comparisons: health within it of maxHealth counts as full, and a
         * temperature within plus or minus ACCURACY counts as neutral.
         */
        const val ACCURACY: Float = 0.0001f
    }

    private var localTeamType: BattleTeam = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }

    override fun getTargetPriority(target: BattleEntity, vampireMode: Boolean): Float {
        return if (vampireMode) vampirePriority(target) else commonPriority(target)
    }

    /**
     * Приоритет цели в обычном режиме.
     */
    private fun commonPriority(target: BattleEntity): Float {
        val tankComponent = target.getComponent<TankComponent>(TankComponent::class)

        if (!isSameTeam(tankComponent.team, localTeamType)) {
            return 2.0f
        }

        val healthComponent = target.getComponent<HealthComponent>(HealthComponent::class)
        if (healthComponent.health > healthComponent.maxHealth - ACCURACY) {
            return 1.0f
        }

        var priority = 3.0f
        val temperature = tankComponent.getTemperature()
        // So a heated damaged ally scores 8 and a frozen one 7, both above an enemy's 2.
        if (temperature > ACCURACY) {
            priority += 5.0f
        } else if (temperature < -ACCURACY) {
            priority += 4.0f
        }
        return priority
    }

    /**
     * Приоритет цели в режиме вампира.
     */
    private fun vampirePriority(target: BattleEntity): Float {
        val tankComponent = target.getComponent<TankComponent>(TankComponent::class)
        val healthComponent = target.getComponent<HealthComponent>(HealthComponent::class)
        val fullHealth = healthComponent.health > healthComponent.maxHealth - ACCURACY

        if (isSameTeam(tankComponent.team, localTeamType)) {
            if (fullHealth) return 1.0f
            var priority = 2.0f
            val temperature = tankComponent.getTemperature()
            if (temperature > ACCURACY) {
                priority += 5.0f
            } else if (temperature < -ACCURACY) {
                priority += 4.0f
            }
            return priority
        }

        return 3.0f
    }
}
