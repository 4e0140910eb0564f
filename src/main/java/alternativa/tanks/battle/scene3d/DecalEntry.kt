/*
 * Pairs a Decal with the timer value it started at. Entries are recycled through one Pool shared
 * by all of them: create takes an entry and destroy drops its decal before returning it.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.objects.Decal
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

@Suppress("DEPRECATION")
class DecalEntry(pool: Pool) : PooledObject(pool) {

    var decal: Decal? = null
    var startTime: Int = 0

    fun destroy() {
        decal = null
        recycle()
    }

    companion object {

        private val pool = Pool { DecalEntry(it) }

        fun create(): DecalEntry {
            return pool.getObject() as DecalEntry
        }
    }
}
