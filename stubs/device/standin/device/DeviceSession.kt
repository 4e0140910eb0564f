// Device stand-in (not a real device): runs the app under Robolectric against the stand-in game
// server and takes typed commands on standard input. Named so that surefire does not run it.
package standin.device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.obraro.mobile.MainActivity
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The device stand-in's start: one Robolectric run of DeviceSession. */
fun main() {
    val result = JUnitCore.runClasses(DeviceSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * The app on a stand-in device. Commands: screen, tap ID-or-text, type ID text, back,
 * shot FILE.png, wait MS, quit. The main looper keeps running between commands.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class DeviceSession {

    @Test
    fun run() {
        val server = StandInServer().start()
        val lines = LinkedBlockingQueue<String>()
        thread(isDaemon = true, name = "DeviceInput") {
            System.`in`.bufferedReader().forEachLine { lines.put(it) }
            lines.put("quit")
        }
        val device = Device(Robolectric.buildActivity(MainActivity::class.java).setup().get())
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
}

class Device(private val activity: MainActivity) {

    /** Lets the app run for the given time: the main looper's clock moves on with the real one. */
    fun runFor(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + millis
        do {
            looper.idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the app until the condition holds or the time is up; tells which. */
    fun waitUntil(millis: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            runFor(20)
        }
        return true
    }

    fun isShown(key: String): Boolean = try { find(key).isShown } catch (_: IllegalStateException) { false }

    fun execute(command: String): String {
        val words = command.split(Regex("\\s+"), limit = 3)
        val result = when (words[0]) {
            "screen" -> return buildString { describe(root(), 0, this) }.trimEnd()
            "tap" -> find(command.substringAfter(' ').trim()).let { if (it.performClick()) "OK" else "OK (no click listener)" }
            "type" -> (find(words[1]) as? EditText ?: error("${words[1]} is no text field")).let { it.setText(words.getOrElse(2) { "" }); "OK" }
            "back" -> { activity.onBackPressed(); "OK" }
            "shot" -> { shot(File(words[1])); "OK ${words[1]}" }
            "wait" -> { runFor(words[1].toLong()); return "OK" }
            else -> error("unknown command ${words[0]}")
        }
        runFor(100)
        return result
    }

    private fun root(): View = activity.window.decorView

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else try { view.resources.getResourceEntryName(view.id) } catch (_: Exception) { null }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (!view.isShown) return
        val id = idName(view)
        val text = (view as? TextView)?.text?.toString()
        val states = listOfNotNull(
            "disabled".takeIf { !view.isEnabled },
            "checked".takeIf { (view as? Checkable)?.isChecked == true },
            "focused".takeIf { view.isFocused },
            "clickable".takeIf { view.isClickable }
        )
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (!text.isNullOrEmpty()) out.append(" \"").append(text).append('"')
        if (states.isNotEmpty()) out.append(" [").append(states.joinToString(",")).append(']')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
    }

    /** The shown view with this id name, else the shown view with this text. */
    private fun find(key: String): View {
        val shown = ArrayList<View>()
        fun collect(view: View) {
            if (!view.isShown) return
            shown.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root())
        val view = shown.lastOrNull { idName(it) == key.removePrefix("#") }
            ?: shown.lastOrNull { (it as? TextView)?.text?.toString().equals(key, ignoreCase = true) }
            ?: error("no view $key on screen")
        var clickable: View = view
        while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
        return if (clickable.isClickable) clickable else view
    }

    private fun shot(file: File) {
        val view = root()
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
