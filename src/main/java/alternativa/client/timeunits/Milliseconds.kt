/*
 * Wraps a millisecond count as a Long and adds times in either unit.
 */
package alternativa.client.timeunits

@JvmInline
value class Milliseconds(val value: Long) {
    fun getAsSeconds() = Seconds(value*0.001f)

    operator fun plus(other:Milliseconds):Milliseconds {
        return Milliseconds(value + other.value)
    }

    operator fun plus(other:Seconds):Milliseconds {
        // Seconds are first truncated to whole milliseconds, so adding 0.0019 seconds adds 1 ms.
        return plus(other.getAsMillis())
    }
}
