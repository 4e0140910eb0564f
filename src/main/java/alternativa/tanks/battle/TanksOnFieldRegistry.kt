/*
 * Read access to battle entities, as the full list or one looked up by numeric id.
 */
package alternativa.tanks.battle

import alternativa.tanks.entity.BattleEntity

interface TanksOnFieldRegistry {

    val tanks: List<BattleEntity>

    fun getTank(id: Long): BattleEntity?
}
