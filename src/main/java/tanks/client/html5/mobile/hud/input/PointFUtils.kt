/*
 * Mutating PointF helpers: each one changes this point in place and returns the same point, so
 * calls chain, as in p.subtract(c).normalize().scale(r).
 */
package tanks.client.html5.mobile.hud.input

import android.graphics.PointF
import kotlin.math.sqrt

fun PointF.set(vector2: IntArray) {
    x = vector2[0].toFloat()
    y = vector2[1].toFloat()
}

fun PointF.subtract(b: PointF): PointF {
    x -= b.x
    y -= b.y
    return this
}

fun PointF.subtract(a: Float, b: Float): PointF {
    x -= a
    y -= b
    return this
}

fun PointF.add(b: PointF): PointF {
    x += b.x
    y += b.y
    return this
}

fun PointF.add(a: Float, b: Float): PointF {
    x += a
    y += b
    return this
}

fun PointF.add(a: Int, b: Int): PointF {
    x += a
    y += b
    return this
}

fun PointF.div(a: Float): PointF {
    x /= a
    y /= a
    return this
}

fun PointF.normalize(): PointF {
    // The length of (3, 4) is 5, so f = 0.2 and the result is (0.6, 0.8); a zero vector makes f
    // Infinity, and both components become NaN.
    val f = 1f / sqrt(x * x + y * y)
    x *= f
    y *= f
    return this
}

fun PointF.scale(v: Float): PointF {
    x *= v
    y *= v
    return this
}

fun PointF.scale(v: Double): PointF {
    return scale(v.toFloat())
}
