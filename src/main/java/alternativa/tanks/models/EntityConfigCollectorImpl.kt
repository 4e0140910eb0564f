/*
 * Gathers configuration functions in insertion order and exposes them as one composite.
 */
package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

class EntityConfigCollectorImpl : EntityConfigCollector {

    private val configs = ArrayList<(BattleEntity) -> Unit>()

    override fun addConfig(config: (BattleEntity) -> Unit) {
        configs.add(config)
    }

    /**
     * Each read wraps the live list, so configs added later also run through an earlier returned
     * composite.
     */
    val config: (BattleEntity) -> Unit get() = CompositeEntityConfig(configs)
}
