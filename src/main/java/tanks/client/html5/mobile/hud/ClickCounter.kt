/*
 * Counts rapid repeated clicks. Each click within maxClickIntervalMs of the previous one extends
 * the run, and a longer gap starts a new run at 1.
 */
package tanks.client.html5.mobile.hud

import android.os.SystemClock

class ClickCounter(private val maxClickIntervalMs: Int) {

    private var clickCount = 0
    private var lastClickTime: Long = 0

    /**
     * With a 300 ms limit, clicks 200 ms and then 250 ms apart return 1, 2, 3, while a 301 ms gap
     * returns 1. Time comes from uptimeMillis, which does not count deep sleep.
     */
    fun click(): Int {
        val uptime = SystemClock.uptimeMillis()
        val deltaTime = uptime - lastClickTime
        lastClickTime = uptime
        if (deltaTime <= maxClickIntervalMs) {
            clickCount++
        } else {
            clickCount = 1
        }
        return clickCount
    }

}
