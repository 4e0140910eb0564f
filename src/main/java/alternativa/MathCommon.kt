package alternativa

import java.math.BigDecimal
import java.math.RoundingMode

object MathCommon {
    fun pow(base: Double, exponent: Int): Double = Math.pow(base, exponent.toDouble())

    /**
     * The value with exactly precision digits after the point (none for precision 0), rounded half up.
     */
    fun toString(value: Double, precision: Int): String =
        BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).toPlainString()
}
