/*
 * Gives bitmaps power-of-two sides no larger than 2048. adjustTexture enlarges a bitmap that fits
 * to the next power of two per side, or scales a bitmap that is too large so its longer side meets
 * the limit, keeping the aspect ratio before rounding.
 */
package alternativa.utils

import android.graphics.Bitmap
import kotlin.math.max

object TextureCorrector {
    fun adjustTexture(texture: Bitmap, maxSize: Int = 2048): Bitmap {
        val size = maxSize.coerceAtMost(2048)
        return if (texture.width <= size && texture.height <= size) {
            val adjustedWidth = getNextPowerOfTwo(texture.width)
            val adjustedHeight = getNextPowerOfTwo(texture.height)
            if (adjustedWidth != texture.width || adjustedHeight != texture.height) {
                createCorrectTexture(texture, adjustedWidth, adjustedHeight)
            } else {
                texture
            }
        } else {
            scaleDown(texture, size)
        }
    }

    /**
     * Example: 3000x1500 with limit 2048 gives scale 0.6827, so 2048x1024, both already powers of
     * two.
     */
    private fun scaleDown(texture: Bitmap, maxSize: Int): Bitmap {
        val scale = maxSize / max(texture.width, texture.height).toDouble()
        val w = (texture.width * scale).toInt().coerceAtMost(maxSize)
        val h = (scale * texture.height).toInt().coerceAtMost(maxSize)
        return Bitmap.createScaledBitmap(texture, getNextPowerOfTwo(w), getNextPowerOfTwo(h), false)
    }

    private fun createCorrectTexture(texture: Bitmap, adjustedWidth: Int, adjustedHeight: Int): Bitmap {
        val surface = Bitmap.createScaledBitmap(texture, adjustedWidth, adjustedHeight, false)
        surface.setHasAlpha(texture.hasAlpha())
        return surface
    }

    /**
     * Values above 2048 throw NoSuchElementException; both callers keep values within the limit,
     * and 0 yields 1.
     */
    fun getNextPowerOfTwo(value: Int) = powersOfTwo.first { it >= value }
}

val powersOfTwo = arrayOf(1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048)
