/*
 * Wraps a time span as Float seconds, with arithmetic that stays in seconds and conversion to
 * milliseconds that drops fractions.
 */
package alternativa.client.timeunits

@JvmInline
value class Seconds(val value: Float) {
    /**
     * Multiplies by 1000, then drops the fraction toward zero, so 0.0019 seconds becomes 1.9 and
     * then 1 ms.
     */
    fun getAsMillis(): Milliseconds = Milliseconds((1000*value).toLong())

    fun getRawIntMillis():Int {
        return getAsMillis().value.toInt()
    }

    operator fun plus(other:Seconds):Seconds {
        return Seconds(value+other.value)
    }

    operator fun minus(other:Seconds):Seconds {
        return Seconds(value-other.value)
    }

    operator fun times(multiplier:Float):Seconds {
        return Seconds(value*multiplier)
    }
    operator fun div(divisor:Float):Seconds {
        return Seconds(value/divisor)
    }
}
