/*
 * Combines entity configuration functions into one that applies each, in list order, to the given
 * entity; the vararg constructor wraps its arguments as a list.
 */
package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

class CompositeEntityConfig(
        private val configs: List<(BattleEntity) -> Unit>
) : (BattleEntity) -> Unit {

    constructor(vararg configs: (BattleEntity) -> Unit) : this(configs.asList())

    override fun invoke(entity: BattleEntity) {
        var i = 0
        val size = configs.size
        while (i < size) {
            configs[i].invoke(entity)
            i++
        }
    }
}
