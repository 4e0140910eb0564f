/*
 * Reuses items through a pool that holds up to 1000 spares and falls back to the factory when the
 * pool is empty; every item handed out stays in itemsInUse until it is put back.
 */
package alternativa.tanks.utils

import androidx.core.util.Pools

class CacheImpl<T : Any>(private val factory: (cache: Cache<T>) -> T) : Cache<T> {

    private val items = Pools.SimplePool<T>(1000)

    /**
     * The live list, not a copy.
     */
    override val itemsInUse = ArrayList<T>()

    override fun get(): T {
        items.acquire()?.let {
            itemsInUse.add(it)
            return it
        }
        val item = factory(this)
        itemsInUse.add(item)
        return item
    }

    override fun put(item: T) {
        itemsInUse.remove(item)
        // Once 1000 spares are held, release drops the item, and releasing an item already in the
        // pool throws.
        items.release(item)
    }

}
