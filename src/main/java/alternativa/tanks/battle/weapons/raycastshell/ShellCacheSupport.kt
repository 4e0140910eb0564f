/*
 * Returns its entity to the cache given through init when the entity is removed from battle, so
 * init must run before that removal message arrives.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.Cache
import alternativa.tanks.entity.BattleEntity

class ShellCacheSupport : EntityComponent() {
    lateinit var cache: Cache<BattleEntity>

    fun init(cache: Cache<BattleEntity>) {
        this.cache = cache
    }

    override fun initComponent() {
        entity.on<RemoveFromBattleMessage>(0) {
            cache.put(entity)
        }
    }
}
