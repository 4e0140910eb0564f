/*
 * A position provider that can also be released with destroy; NULL ignores both calls.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3

interface PooledPositionProvider: PositionProvider {
    fun destroy()

    companion object {
        val NULL = object: PooledPositionProvider {
            override fun destroy() = Unit
            override fun getPosition(position: Vector3) = Unit
        }
    }
}
