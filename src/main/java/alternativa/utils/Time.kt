/*
 * Gives milliseconds since startup and a block's nanosecond duration together with its result.
 */
package alternativa.utils

import android.os.SystemClock

val startApplicationTime = SystemClock.uptimeMillis()

/**
 * The Int range holds about 24.8 days of uptime.
 */
fun getTimer() = (SystemClock.uptimeMillis() - startApplicationTime).toInt()

inline fun <T> measureNanosWithResult(block: () -> T): TimeWithResult<T> {
    val start = SystemClock.elapsedRealtimeNanos()
    val result = block()
    val end = SystemClock.elapsedRealtimeNanos()
    return TimeWithResult(end - start, result)
}

/**
 * The same milliseconds as getTimer(), read as a property.
 */
val timer: Int
    @JvmName("timerValue") get() = getTimer()
