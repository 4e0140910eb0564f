/*
 * Tracks premium as an absolute wall-clock end time in milliseconds. updateTimeLeft sets that end
 * time from a duration given in seconds. hasPremium compares it with the current time, and
 * getTimeLeft returns the difference.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.premium

import kotlin.math.min

class PremiumServiceImpl : PremiumService {
    private var endTime: Long = 0
    private var intervalId = 0

    private val HOUR_IN_SECONDS = 3600
    private val DAY_IN_SECONDS = 3600 * 24

    private val UPDATE_INTERVAL = 60000

    fun update() {
        if (!hasPremium()) {
            destroyInterval()
        }
    }

    override fun hasPremium(): Boolean = System.currentTimeMillis() < endTime

    override fun updateTimeLeft(timeLeftInSeconds: Int) {
        // The duration is capped at two days; for example, 200000 s becomes 172800 s, giving
        // endTime = now + 172800000 ms.
        val seconds = min(timeLeftInSeconds, DAY_IN_SECONDS * 2)
        endTime = System.currentTimeMillis() + seconds * 1000L
        destroyInterval()
    }

    /**
     * The result is in milliseconds and turns negative after expiry; the clamp keeps a distant end
     * time from overflowing Int.
     */
    override fun getTimeLeft() =
        (endTime - System.currentTimeMillis()).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    override fun destroy() {
        destroyInterval()
    }

    fun destroyInterval() {
        if (intervalId != 0) {
            intervalId = 0
        }
    }

}
