/*
 * Measures frame timing from the uptime clock: call update once per frame, and the first delta
 * counts from when the object was constructed.
 */
package alternativa.engine3d.core

import android.os.SystemClock

class Time {
    private var start = SystemClock.uptimeMillis()
    private var millis : Long = start
    var deltaSeconds = 0f
        private set
    var seconds = 0f
        private set
    fun update() {
        val nowMillis = SystemClock.uptimeMillis()
        val deltaMillis = nowMillis - millis
        millis = nowMillis

        deltaSeconds = deltaMillis.toFloat()/1000.0f
        // seconds is total device uptime, not the time elapsed since this object was created.
        seconds = nowMillis.toFloat()/1000.0f
    }
}
