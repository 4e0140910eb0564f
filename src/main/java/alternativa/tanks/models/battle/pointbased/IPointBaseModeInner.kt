/*
 * Exposes a point-based mode's current BattleMode as a read-only value.
 */
package alternativa.tanks.models.battle.pointbased

import projects.tanks.multiplatform.battleservice.BattleMode

interface IPointBaseModeInner {
    val mode: BattleMode
}
