/*
 * Builds an ARGB color int by replacing its alpha byte with alpha scaled from 0–1 to 0–255.
 */
package tanks.client.android.ui.extension

import androidx.annotation.ColorInt

object Color {
    @ColorInt
    fun addAlphaToColor(@ColorInt color: Int, alpha: Float = 1f): Int {
        val alphaInt = (255 * alpha).toInt()
        return color and 0x00FFFFFF or (alphaInt shl 24)
    }
}
