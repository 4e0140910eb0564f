/*
 * Adds flag-carrier tracking to team target evaluation; a null carrier means nobody holds that
 * flag.
 */
package alternativa.tanks.battle

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.flag.CommonFlag

interface CTFTargetEvaluator : TeamDMTargetEvaluator {

    fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?)
}
