/*
 * Mutable RGBA color with float channels, normally in the 0..1 range. Its channels are changed in
 * place by copy, lerpTo, setColor and subtract, and packed back into an Int through value. The
 * constructors that take int channels divide 0..255 components by 255.
 */
package alternativa.engine3d.gles.core

import alternativa.utils.alpha
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.rgba

data class Color(
    var r: Float,
    var g: Float,
    var b: Float,
    var a: Float = 1f,
) {
    /**
     * Overwrites all four channels in place, unlike the generated data-class copy(), which returns
     * a new instance.
     */
    fun copy(other: Color) {
        r = other.r
        g = other.g
        b = other.b
        a = other.a
    }

    /**
     * t is clamped first, so t=1.5 acts as 1; e.g. r=0.2, other.r=0.6 and t=0.5 give r=0.4.
     */
    fun lerpTo(other: Color, t: Float) {
        val nV = t.coerceIn(0f, 1f)
        r += (other.r - r) * nV
        g += (other.g - g) * nV
        b += (other.b - b) * nV
        a += (other.a - a) * nV
    }

    fun setColor(color: Int) {
        r = red(color)
        g = green(color)
        b = blue(color)
        a = alpha(color)
    }

    /**
     * Alpha is left unchanged, and each result is clamped, so r=0.3 minus 0.5 gives 0.
     */
    fun subtract(color: Color) {
        r = (r - color.r).coerceIn(0f, 1f)
        g = (g - color.g).coerceIn(0f, 1f)
        b = (b - color.b).coerceIn(0f, 1f)
    }

    /**
     * Each channel is scaled by 255 and truncated, so 0.5 becomes 127, not 128.
     */
    val value: Int
        get() = rgba((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt(), (a * 255).toInt())

    override fun toString(): String {
        return "(r: $r, g: $g, b: $b, a: $a)"
    }

    companion object {
        val RED = Color(1f, 0f, 0f, 1f)
        val GREEN = Color(0f, 1f, 0f, 1f)
        val BLUE = Color(0f, 0f, 1f, 1f)
        val WHITE = Color(1f, 1f, 1f, 1f)
        val CYAN = Color(0f, 1f, 1f, 1f)
        val YELLOW = Color(1f, 1f, 0f, 1f)
        val MAGENTA = Color(1f, 0f, 1f, 1f)
        val BLACK = Color(0f, 0f, 0f, 1f)
        val CONSOLE_TEXT = Color(198, 174, 122)
        val CONSOLE_TEXT_HIGHLIGHTED = Color(255, 232, 181)
    }

    constructor(value: Int) : this(red(value), green(value), blue(value), alpha(value))
    constructor(rgb: Int, alpha: Int): this(red(rgb), green(rgb), blue(rgb), alpha/255f)
    constructor(red: Int, green: Int, blue: Int, alpha: Int = 255) : this(red / 255f, green / 255f, blue / 255f, alpha / 255f)
}
