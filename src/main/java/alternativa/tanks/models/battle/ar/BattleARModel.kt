/*
 * Declares this battle model as arms-race mode and adds a GameModeAR component to the entity
 * config.
 */
package alternativa.tanks.models.battle.ar

import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.battle.modes.GameModeAR
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.ar.BattleARModelBase

class BattleARModel : BattleARModelBase(), BattleModel, GameModeConfigProvider {

    override val battleMode get() = BattleMode.AR

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            // The setup block is empty, so no component properties are set here.
            it.createComponent(GameModeAR::class) {
            }
        }
    }
}
