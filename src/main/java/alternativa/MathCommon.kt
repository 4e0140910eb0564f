package alternativa

import java.util.Locale

/**
 * Number helpers shared by the client's models.
 */
object MathCommon {
    fun pow(base: Double, exponent: Int): Double = Math.pow(base, exponent.toDouble())

    /**
     * The value with exactly precision digits after the point (none for a precision of 0 or less).
     */
    fun toString(value: Double, precision: Int): String = String.format(Locale.ROOT, "%.${maxOf(precision, 0)}f", value)
}
