/*
 * Adds the map's environment sound to game mode setup. When asked for config, it registers a step
 * that creates an EnvironmentSoundComponent and initializes it with the sound from init
 * parameters.
 */
package alternativa.tanks.models.map

import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.sound.EnvironmentSoundComponent
import projects.tanks.multiplatform.battlefield.models.map.BattleMapModelBase

class BattleMapModel : BattleMapModelBase(), GameModeConfigProvider {

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // Copied into a local so the lambda keeps this value whenever it runs.
        val environmentSound = initParam.environmentSound
        collector.addConfig {
            it.createComponent(EnvironmentSoundComponent::class) {
                init(environmentSound)
            }
        }
    }

}
