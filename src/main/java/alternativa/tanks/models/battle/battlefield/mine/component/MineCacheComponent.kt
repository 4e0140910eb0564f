/*
 * Returns a mine entity to a shared cache once it is removed from battle.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.Cache

class MineCacheComponent : EntityComponent() {

    private lateinit var cache: Cache<BattleEntity>

    fun init(cache: Cache<BattleEntity>) {
        this.cache = cache
    }

    override fun initComponent() {
        // Caches the entity on every RemoveFromBattleMessage, so init must supply the cache first.
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            cache.put(entity)
        }
    }
}
