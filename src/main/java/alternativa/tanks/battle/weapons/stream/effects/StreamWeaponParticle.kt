/*
 * A pooled animated sprite for stream-weapon particles, tinted by how far it has travelled. Get
 * instances from getParticle, which reuses pooled ones before creating new ones. dispose resets
 * the sprite and its tint and puts it back in the pool. Each call to updateColorTransform turns
 * particleDistance into a fraction of maxDistance. It then picks or blends colour keyframes for
 * that fraction and copies the resulting alpha multiplier into alpha.
 */
package alternativa.tanks.battle.weapons.stream.effects

import alternativa.geom.ColorTransform
import alternativa.math.Vector3
import alternativa.tanks.bonuses.ObjectCache
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry

class StreamWeaponParticle(animated: Boolean) : AnimatedSprite3D(100f, 100f) {

    val velocity = Vector3()

    var particleDistance: Float = 0f

    var currFrame: Float = 0f

    var rotationDirection: Int = 0

    /**
     * Every instance gets its own ColorTransform here, which is why later code can use
     * colorTransform!!.
     */
    init {
        colorTransform = ColorTransform()
    }

    var animated: Boolean = animated
        set(value) {
            field = value
        }

    override fun dispose() {
        clear()
        clearColorTransform()
        // Reset happens before pooling so that a reused particle starts with a neutral tint and
        // full alpha.
        pool.put(this)
    }

    private fun clearColorTransform() {
        colorTransform?.apply {
            redMultiplier = 1f
            greenMultiplier = 1f
            blueMultiplier = 1f
            alphaMultiplier = 1f
            redOffset = 0f
            greenOffset = 0f
            blueOffset = 0f
            alphaOffset = 0f
        }
        alpha = 1f
    }

    /**
     * The points are expected in ascending t order. At or below 0 the first entry is copied, and
     * at or above 1 the last entry is copied. A list with no points leaves the tint unchanged.
     */
    fun updateColorTransform(maxDistance: Float, points: List<ColorTransformEntry>) {
        if (points.isEmpty()) return
        // A particle at distance 30 with maxDistance 40 gives a factor of 0.75.
        val factor = particleDistance / maxDistance
        when {
            factor <= 0f -> {
                val entry = points[0]
                copyStructToColorTransform(entry, colorTransform!!)
            }
            factor >= 1f -> {
                val entry = points[points.size - 1]
                copyStructToColorTransform(entry, colorTransform!!)
            }
            else -> {
                var idx = 0
                var curr = points[idx++]
                var next = points[idx++]
                // This finds the pair whose t values enclose factor. With t values 0, 0.5 and 1
                // and a factor of 0.75, it moves past 0 and stops at curr 0.5 and next 1.
                while (next.t < factor) {
                    curr = next
                    next = points[idx++]
                }
                // The local blend weight comes from the enclosing pair. Here (0.75 - 0.5) / (1 -
                // 0.5) = 0.5, so the result lies halfway between the two entries.
                interpolateColorTransform(curr, next, (factor - curr.t) / (next.t - curr.t), colorTransform!!)
            }
        }
        // The sprite's alpha is kept in step with the computed alpha multiplier.
        alpha = colorTransform!!.alphaMultiplier
    }

    private fun interpolateColorTransform(ct1: ColorTransformEntry, ct2: ColorTransformEntry, t: Float, result: ColorTransform) {
        result.alphaMultiplier = ct1.alphaMultiplier + (ct2.alphaMultiplier - ct1.alphaMultiplier) * t
        result.alphaOffset = ct1.alphaOffset + (ct2.alphaOffset - ct1.alphaOffset) * t
        result.redMultiplier = ct1.redMultiplier + (ct2.redMultiplier - ct1.redMultiplier) * t
        result.redOffset = ct1.redOffset + (ct2.redOffset - ct1.redOffset) * t
        result.greenMultiplier = ct1.greenMultiplier + (ct2.greenMultiplier - ct1.greenMultiplier) * t
        result.greenOffset = ct1.greenOffset + (ct2.greenOffset - ct1.greenOffset) * t
        result.blueMultiplier = ct1.blueMultiplier + (ct2.blueMultiplier - ct1.blueMultiplier) * t
        result.blueOffset = ct1.blueOffset + (ct2.blueOffset - ct1.blueOffset) * t
    }

    private fun copyStructToColorTransform(source: ColorTransformEntry, result: ColorTransform){
        result.alphaMultiplier = source.alphaMultiplier
        result.alphaOffset = source.alphaOffset
        result.redMultiplier = source.redMultiplier
        result.redOffset = source.redOffset
        result.greenMultiplier = source.greenMultiplier
        result.greenOffset = source.greenOffset
        result.blueMultiplier = source.blueMultiplier
        result.blueOffset = source.blueOffset
    }

    companion object {
        private val pool = ObjectCache<StreamWeaponParticle>()

        /**
         * A pooled instance is reused and only its animated flag is reset. Other fields such as
         * velocity and currFrame are not reset on this path.
         */
        fun getParticle(animated: Boolean): StreamWeaponParticle {
            return when {
                pool.isEmpty -> StreamWeaponParticle(animated)
                else -> pool.get().apply { this.animated = animated }
            }
        }
    }
}
