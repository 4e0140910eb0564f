/*
 * Keeps one Pool per PooledObject class, created on the first request, so callers can fetch or
 * pre-fill instances by KClass or reified type. Each new object gets a reference to its pool, so
 * recycle returns it there. clear empties every pool and then drops them all.
 */
package alternativa.tanks.utils.objectpool

import kotlin.reflect.KClass

class ObjectPool {

    private val pools: MutableMap<KClass<*>, Pool> = hashMapOf()

    fun <T : PooledObject> getObject(objectClass: KClass<T>): T {
        return getPoolForClass(objectClass).getObject() as T
    }

    inline fun <reified T : PooledObject> getObject(): T = getObject(T::class)

    inline fun <reified T : PooledObject> populateFor(count: Int = 3) = populate(T::class, count)

    inline fun <reified T : PooledObject> populate(count: Int) = populate(T::class, count)

    operator fun <T : PooledObject> get(objectClass: KClass<T>): T = getObject(objectClass)

    fun <T : PooledObject> populate(objectClass: KClass<T>, count: Int) {
        getPoolForClass(objectClass).populate(count)
    }

    private fun getPoolForClass(objectClass: KClass<out PooledObject>): Pool {
        return pools.getOrPut(objectClass) {
            Pool {
                val javaClass = objectClass.java
                // Prefers a constructor that takes a Pool and passes it the new pool; without one,
                // it falls back to the no-argument constructor.
                val result = try {
                    javaClass.getConstructor(Pool::class.java).newInstance(it)
                } catch (e: NoSuchMethodException) {
                    javaClass.newInstance()
                }
                result.pool = it
                result
            }
        }
    }

    fun clear() {
        for (pool in pools.values) {
            pool.clear()
        }
        pools.clear()
    }

}
