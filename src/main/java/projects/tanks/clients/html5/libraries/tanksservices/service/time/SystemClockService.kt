/*
 * Clock source whose defaults return wall-clock time and Android uptime in milliseconds, where
 * uptime excludes deep sleep.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.time

import android.os.SystemClock

interface SystemClockService {
    fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    fun uptimeMillis(): Long {
        return SystemClock.uptimeMillis()
    }
}
