/*
 * Model for the TAR battle mode: it reports BattleMode.TAR and registers an entity config that
 * adds a GameModeTAR component to each entity the collector configures.
 */
package alternativa.tanks.models.battle.tar

import alternativa.tanks.battle.modes.GameModeTAR
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.tar.BattleTARModelBase

class BattleTARModel : BattleTARModelBase(), BattleModel, GameModeConfigProvider {

    override val battleMode: BattleMode
        get() = BattleMode.TAR

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { it.createComponent<GameModeTAR>(GameModeTAR::class) }
    }
}
