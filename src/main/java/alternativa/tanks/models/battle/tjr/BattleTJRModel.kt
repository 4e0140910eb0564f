/*
 * Ties the TJR battle mode to its client model: the mode is reported as BattleMode.TJR, and
 * game-mode setup adds a GameModeTJR component to the entity.
 */
package alternativa.tanks.models.battle.tjr

import alternativa.tanks.battle.modes.GameModeTJR
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.tjr.BattleTJRModelBase

class BattleTJRModel : BattleTJRModelBase(), BattleModel, GameModeConfigProvider {
    override val battleMode: BattleMode get() {
        return BattleMode.TJR
    }

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // The trailing lambda is empty, so no settings are applied to the created component.
        collector.addConfig { it.createComponent(GameModeTJR::class) {} }
    }
}
