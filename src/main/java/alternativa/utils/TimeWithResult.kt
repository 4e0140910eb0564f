/*
 * Pairs a nanosecond duration with the value the timed block returned.
 */
package alternativa.utils

data class TimeWithResult<T>(val nanos: Long, val result: T)
