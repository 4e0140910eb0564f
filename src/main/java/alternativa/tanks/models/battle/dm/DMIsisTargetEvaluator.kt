/*
 * Gives every target the same priority of 1, so neither health nor vampireMode affects the result.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator

class DMIsisTargetEvaluator : IsisTargetEvaluator {
    override fun getTargetPriority(target: BattleEntity, vampireMode: Boolean): Float {
        return 1f
    }
}
