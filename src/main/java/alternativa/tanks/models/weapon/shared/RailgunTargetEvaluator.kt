package alternativa.tanks.models.weapon.shared

import alternativa.tanks.entity.BattleEntity

interface RailgunTargetEvaluator {

    fun getHitEfficiency(target: BattleEntity): Float

}
