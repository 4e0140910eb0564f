/*
 * Declares the JGR battle model, which reports BattleMode.JGR and, when asked for its game-mode
 * configuration, adds a GameModeJGR component.
 */
package alternativa.tanks.models.battle.juggernaut

import alternativa.tanks.battle.modes.GameModeJGR
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.jgr.BattleJGRModelBase

class BattleJGRModel : BattleJGRModelBase(), BattleModel, GameModeConfigProvider {

    override val battleMode: BattleMode
        get() = BattleMode.JGR

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            // The component is created with an empty block, so none of its settings are changed.
            it.createComponent(GameModeJGR::class) {
            }
        }
    }
}
