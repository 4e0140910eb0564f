package alternativa.tanks.models.weapon.shared

import alternativa.tanks.entity.BattleEntity

interface IsisTargetEvaluator {

    fun getTargetPriority(target: BattleEntity, vampireMode: Boolean): Float

}
