package alternativa.tanks.models.battle

import alternativa.tanks.models.EntityConfigCollector

/**
 * Component which may change some features depending of current battle game mode.
 */
interface GameModeConfigProvider {

    /**
     * Adds mode-specific entity config steps through the collector.
     */
    fun collectGameModeConfig(collector: EntityConfigCollector)
}
