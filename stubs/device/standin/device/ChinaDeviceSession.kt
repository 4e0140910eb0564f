// Device stand-in (not a real device) for the China build: ChinaLauncher as the Application and
// MainActivity first, against the stand-in server. Named so that surefire does not run it.
package standin.device

import com.obraro.mobile.MainActivity
import com.obraro.mobile.china.ChinaLauncher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The China build's start: one Robolectric run of ChinaDeviceSession. */
fun main() = runSession(ChinaDeviceSession::class.java)

/** The China build on a stand-in device, with the commands of DeviceSession. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChinaLauncher::class, qualifiers = "w800dp-h480dp-land")
class ChinaDeviceSession {

    @Test
    fun run() = runDevice { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
}
