package alternativa.tanks.utils.objectpool

/**
 * Base class for pooled objects; recycle gives this object back to its pool, and does nothing when
 * pool is null.
 */
open class PooledObject(var pool: Pool? = null) {

    fun recycle() {
        pool?.putObject(this)
    }

}
