// Device stand-in (not a real device): runs the app under Robolectric against the stand-in game
// server and takes typed commands on standard input. Named so that surefire does not run it.
package standin.device

import android.app.Activity
import com.obraro.mobile.MainActivity
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The device stand-in's start: one Robolectric run of DeviceSession. */
fun main() = runSession(DeviceSession::class.java)

/** Runs one device session class under Robolectric and exits with its outcome. */
fun runSession(session: Class<*>) {
    val result = JUnitCore.runClasses(session)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * The app on a stand-in device. Commands: screen, tap ID-or-text, type ID text, back,
 * shot FILE.png, wait MS, server WORDS, quit. The main looper keeps running between commands.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land", shadows = [ShadowPlayServices::class], instrumentedPackages = [PLAY_SERVICES_UTIL])
class DeviceSession {

    @Test
    fun run() = runDevice { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
}

/** Starts the stand-in server and then the first activity, and runs the typed commands until quit. */
fun runDevice(first: () -> Activity) {
    val server = StandInServer().start()
    val lines = LinkedBlockingQueue<String>()
    thread(isDaemon = true, name = "DeviceInput") {
        System.`in`.bufferedReader().forEachLine { lines.put(it) }
        lines.put("quit")
    }
    val device = Device(first(), server)
    device.runFor(500)
    println("READY")
    while (true) {
        val line = lines.poll(10, TimeUnit.MILLISECONDS)
        if (line == null) {
            device.runFor(10)
            continue
        }
        val command = line.trim()
        if (command.isEmpty()) continue
        if (command == "quit") break
        println(try { device.execute(command) } catch (e: Exception) { "ERROR ${e.message ?: e}" })
        System.out.flush()
    }
    println("BYE")
    server.stop()
}

