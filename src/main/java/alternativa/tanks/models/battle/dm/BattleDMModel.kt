/*
 * Sets up a battle as deathmatch: it reports BattleMode.DM and adds a config that gives the mode
 * entity a GameModeDM component.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.dm.BattleDMModelBase

class BattleDMModel : BattleDMModelBase(), BattleModel, GameModeConfigProvider {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // The empty lambda creates GameModeDM with no further setup of its fields.
        collector.addConfig {
            it.createComponent(GameModeDM::class) {}
        }
    }

    override val battleMode: BattleMode
        get() = BattleMode.DM
}
