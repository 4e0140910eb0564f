/*
 * Receives entity configuration functions to be gathered for later application.
 */
package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

interface EntityConfigCollector {
    fun addConfig(config: (BattleEntity) -> Unit)
}
