/*
 * Model for the TDM battle mode: it reports BattleMode.TDM and registers an entity config that
 * adds a GameModeTDM component to each entity the collector configures.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.modes.GameModeTDM
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.tdm.BattleTDMModelBase

class BattleTDMModel : BattleTDMModelBase(), BattleModel, GameModeConfigProvider {

    override val battleMode: BattleMode
        get() = BattleMode.TDM

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { it.createComponent<GameModeTDM>(GameModeTDM::class) }
    }
}
