/*
 * Checks ClickCounter(300): clicks within 300 ms of the last one count up, and a longer gap starts
 * the count again at 1.
 */
package tanks.client.html5.mobile.hud

import android.app.Application
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Runs on Robolectric's clock: SystemClock.sleep advances uptimeMillis without waiting.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClickCounterTest {

    @Test
    fun quickClicksCountUpAndALongerGapStartsAgain() {
        val counter = ClickCounter(300)
        SystemClock.sleep(1000)
        assertEquals(1, counter.click())
        SystemClock.sleep(200)
        assertEquals(2, counter.click())
        // A gap of exactly 300 ms still counts on, to 3, while 301 restarts at 1, so the window's
        // end is inclusive.
        SystemClock.sleep(300)
        assertEquals(3, counter.click())
        SystemClock.sleep(301)
        assertEquals(1, counter.click())
    }
}
