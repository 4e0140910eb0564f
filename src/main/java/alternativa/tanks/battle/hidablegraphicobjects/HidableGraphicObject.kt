/*
 * A contract for objects that write their position into a vector the caller supplies and accept an
 * alpha multiplier.
 */
package alternativa.tanks.battle.hidablegraphicobjects

import alternativa.math.Vector3

interface HidableGraphicObject {
    fun readPosition(result: Vector3)
    fun setAlphaMultiplier(alphaMultiplier: Float)
}
