/*
 * Wraps three java.util.concurrent.TimeUnit conversions that take and return Long values.
 */
package alternativa.types

object TimeUnit {
    object SECONDS{
        /**
         * Results too large for a Long come back as Long.MAX_VALUE or Long.MIN_VALUE instead of
         * wrapping around.
         */
        inline fun toMillis(second: Long): Long {
            return java.util.concurrent.TimeUnit.SECONDS.toMillis(second)
        }
    }
    object MINUTES{
        inline fun toMillis(minutes: Long): Long {
            return java.util.concurrent.TimeUnit.MINUTES.toMillis(minutes)
        }
    }
    object MILLISECONDS{
        /**
         * The result is truncated, so 1999 milliseconds gives 1 second.
         */
        inline fun toSeconds(milliSeconds: Long): Long {
            return java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
        }
    }
}
