/*
 * Indexes tanks by id in a map and keeps a list for iteration; add and remove update both.
 */
package alternativa.tanks.battle

import alternativa.tanks.entity.BattleEntity

import com.carrotsearch.hppc.LongObjectHashMap

class TanksOnFieldRegistryImpl: TanksOnFieldRegistry {
    private val map = LongObjectHashMap<BattleEntity>()
    private val list = mutableListOf<BattleEntity>()

    fun addTank(id : Long, entity: BattleEntity) {
        // An entity already in the list is ignored, even under a new id; a different entity
        // previously stored under this id is taken out of the list.
        if (!list.contains(entity)) {
            map.put(id, entity)?.let { list.remove(it) }
            list.add(entity)
        }
    }

    fun removeTank(id: Long) {
        map.remove(id)?.let { list.remove(it) }
    }

    override fun getTank(id: Long): BattleEntity? = map.get(id)

    override val tanks: List<BattleEntity>
        get() = list
}
