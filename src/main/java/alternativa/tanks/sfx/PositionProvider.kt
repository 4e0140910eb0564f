/*
 * Callback writing a position into a caller-supplied vector; NONE writes nothing.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3

fun interface PositionProvider {

    fun getPosition(position: Vector3)

    companion object {

        val NONE = PositionProvider { position -> }
    }
}
