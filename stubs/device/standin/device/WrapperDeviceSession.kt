// Device stand-in (not a real device) for the WebView wrapper app: MyApplication as the Application
// and LaunchActivity first, against the stand-in server. Named so that surefire does not run it.
package standin.device

import com.example.myapplication.LaunchActivity
import com.example.myapplication.MyApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The wrapper app's start: one Robolectric run of WrapperDeviceSession. */
fun main() = runSession(WrapperDeviceSession::class.java)

/** The wrapper app on a stand-in device, with the commands of DeviceSession. */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication::class, qualifiers = "w800dp-h480dp-land")
class WrapperDeviceSession {

    @Test
    fun run() = runDevice { Robolectric.buildActivity(LaunchActivity::class.java).setup().get() }
}
