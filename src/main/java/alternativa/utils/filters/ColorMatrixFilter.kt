/*
 * Recolors ARGB pixels in place with a 4x5 matrix: one row each for red, green, blue and alpha.
 */
package alternativa.utils.filters

import kotlin.ranges.coerceIn

class ColorMatrixFilter(val a: FloatArray) {
    fun apply(width: Int, height: Int, src: IntArray) {
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Pixels are row-major, so src must hold at least width*height entries.
                val index = y * width + x
                val argb = src[index]
                val r = (argb shr 16) and 0xFF
                val g = (argb shr 8) and 0xFF
                val b = argb and 0xFF
                val alpha = (argb shr 24) and 0xFF
                // Weights for r, g, b and alpha plus an offset; for example, a[0]=1 keeps r=200 at
                // 200. The value is truncated toward zero, then clamped.
                val r2 = (a[0] * r + a[1] * g + a[2] * b + a[3] * alpha + a[4]).toInt().coerceIn(0, 255)
                val g2 = (a[5] * r + a[6] * g + a[7] * b + a[8] * alpha + a[9]).toInt().coerceIn(0, 255)
                val b2 = (a[10] * r + a[11] * g + a[12] * b + a[13] * alpha + a[14]).toInt().coerceIn(0, 255)
                val a2 = (a[15] * r + a[16] * g + a[17] * b + a[18] * alpha + a[19]).toInt().coerceIn(0, 255)
                // Channels are 0..255, so + acts as bitwise or, and alpha shl 24 may make the Int
                // negative.
                src[index] = (a2 shl 24) + (r2 shl 16) + (g2 shl 8) + b2
            }
        }
    }
}
