/*
 * Builds a SparkleSphereEffect from fixed constructor arguments, then gives each of its sparkles
 * the companion's color transform.
 */
package alternativa.tanks.sfx.effect

import alternativa.geom.ColorTransform
import alternativa.tanks.sfx.SparkleSphereEffect
import alternativa.tanks.utils.objectpool.Pool

class SparkleSphereEffectFew(pool: Pool) : SparkleSphereEffect(pool, 1, 300f, 0.1f, 0f, 0.5f) {

    init {
        val length = sparkles.size

        for (i in 0..length - 1) {
            sparkles[i].colorTransform = colorTransform
        }
    }

    companion object {
        const val color: Int = 0xffff4c

        /**
         * Keeps red and green at full and scales blue by 0x4c/255, the low byte of color.
         */
        @JvmField
        val colorTransform: ColorTransform = ColorTransform(1f, 1f, 0.29803923f)
    }
}
