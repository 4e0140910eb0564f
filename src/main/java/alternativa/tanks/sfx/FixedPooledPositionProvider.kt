/*
 * Pooled provider of one point: init stores it in its own vector, getPosition fills the caller's
 * vector from it, and destroy returns the provider to its pool.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Pooled provider of one fixed point.
 */
class FixedPooledPositionProvider(pool: Pool) : PooledObject(pool), PooledPositionProvider {

    private val position = Vector3()

    fun init(position: Vector3) {
        this.position.init(position)
    }

    override fun getPosition(position: Vector3) {
        position.init(this.position)
    }

    override fun destroy() {
        recycle()
    }
}
