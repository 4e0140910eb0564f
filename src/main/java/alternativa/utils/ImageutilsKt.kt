/*
 * Packs and unpacks ARGB colour ints with alpha in the top byte, then red, green and blue; float
 * channels map 0..1 onto 0..255.
 */
@file:JvmName("ImageutilsKt")

package alternativa.utils

inline fun rgba(r: Int, g: Int, b: Int, a: Int = 255) =
    (a shl 24) or (r shl 16) or (g shl 8) or b

/**
 * Scaling truncates, so 0.5f becomes 127 rather than 128.
 */
inline fun rgba(r: Float, g: Float, b: Float, a: Float = 1f) =
    rgba((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt(), (a * 255).toInt())

inline fun Int.red(): Float = ((this shr 16) and 0xFF) / 255f

inline fun Int.green(): Float = ((this shr 8) and 0xFF) / 255f

inline fun Int.blue(): Float = (this and 0xFF) / 255f

/**
 * Masking after the arithmetic shift drops the sign bits, so an opaque colour, which is a negative
 * int, still gives 1f.
 */
inline fun Int.alpha(): Float = ((this shr 24) and 0xFF) / 255f

@JvmName("redOf")
inline fun red(color: Int): Float = color.red()

@JvmName("greenOf")
inline fun green(color: Int): Float = color.green()

@JvmName("blueOf")
inline fun blue(color: Int): Float = color.blue()

@JvmName("alphaOf")
inline fun alpha(color: Int): Float = color.alpha()

inline fun Int.iblue(): Int = (this and 0xFF)

inline fun Int.igreen(): Int = ((this shr 8) and 0xFF)

inline fun Int.ired(): Int = ((this shr 16) and 0xFF)

inline fun Int.ialpha(): Int = ((this shr 24) and 0xFF)
