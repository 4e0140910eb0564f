/*
 * Adapts a caller-supplied lambda into a pooled PooledPositionProvider: init stores the lambda,
 * getPosition passes the output vector to it, and destroy puts back the no-op EMPTY before
 * recycling, so a reused instance needs init again.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class LambdaPooledPositionProvider(pool: Pool) : PooledObject(pool), PooledPositionProvider {

    private var positionProvider: (Vector3) -> Unit = EMPTY

    fun init(positionProvider: (Vector3) -> Unit) {
        this.positionProvider = positionProvider
    }

    override fun getPosition(position: Vector3) = positionProvider.invoke(position)

    override fun destroy() {
        positionProvider = EMPTY
        recycle()
    }

    companion object {
        val EMPTY: (Vector3) -> Unit = {}
    }
}
