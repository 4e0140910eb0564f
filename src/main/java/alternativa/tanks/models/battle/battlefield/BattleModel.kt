/*
 * Interface whose only member is the read-only battle mode.
 */
package alternativa.tanks.models.battle.battlefield

import projects.tanks.multiplatform.battleservice.BattleMode

interface BattleModel {
    val battleMode: BattleMode
}
