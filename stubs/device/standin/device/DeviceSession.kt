// Device stand-in (not a real device): runs the app under Robolectric against the stand-in game
// server and takes typed commands on standard input. Named so that surefire does not run it.
// When the app ends its process after asking to start an activity (a restart), the device starts
// that activity in a new Robolectric sandbox, as the system starts it in a new process; the server,
// the typed input and the app's stored preferences go on.
package standin.device

import alternativa.utils.ApplicationRestartUtils
import android.app.Activity
import android.app.QueuedWork
import android.content.Intent
import com.obraro.mobile.MainActivity
import java.io.File
import java.security.Permission
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.logging.Filter
import java.util.logging.Logger
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** The device stand-in's start: one Robolectric run of DeviceSession (of RussianDeviceSession with `-Ddevice.locale=ru`). */
fun main() = runSession(if (System.getProperty("device.locale") == "ru") RussianDeviceSession::class.java else DeviceSession::class.java)

/** Runs one device session class under Robolectric, again for each restart of the app, and exits with its outcome. */
fun runSession(session: Class<*>) {
    var result: org.junit.runner.Result
    do {
        result = JUnitCore.runClasses(session)
        DeviceRunner.process++
    } while (result.wasSuccessful() && System.getProperty(RESTART) != null)
    System.setSecurityManager(null)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * The app on a stand-in device. Commands: screen, tap ID-or-text, type ID text, back,
 * shot FILE.png, wait MS, server WORDS, quit. The main looper keeps running between commands.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land", shadows = [ShadowPlayServices::class], instrumentedPackages = [PLAY_SERVICES_UTIL])
class DeviceSession {

    @Test
    fun run() = runDevice(mapOf(
        "restart" to { _ -> ApplicationRestartUtils.doRestart(); "OK" },
        "account" to { name -> SignInServices.account = name; "OK" }
    )) {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
}

/** The same session on a device set to Russian, a language in which the app offers VK's sign-in. */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w800dp-h480dp-land", shadows = [ShadowPlayServices::class], instrumentedPackages = [PLAY_SERVICES_UTIL])
class RussianDeviceSession {

    @Test
    fun run() = DeviceSession().run()
}

/** Printed when the app itself ends its process (System.exit) and asks for no activity to start again. */
const val EXIT_REPORT = "EXIT: the app ended its process"

/**
 * Starts the stand-in server and then the first activity, and runs the typed commands (and [commands]) until quit.
 * After a restart the server and the input are the first run's (kept in the system properties,
 * which every sandbox shares), and the first activity is the one the app asked for.
 */
fun runDevice(commands: Map<String, Device.(String) -> String> = emptyMap(), first: () -> Activity) {
    val shared = System.getProperties()
    var server: StandInServer? = null
    @Suppress("UNCHECKED_CAST")
    val serverCommand = shared.computeIfAbsent(SERVER_COMMAND) {
        // In a thread group of its own, whose threads outlast the app's processes.
        var started: StandInServer? = null
        Thread(ThreadGroup(SERVER_THREADS)) { started = StandInServer().start() }.apply { start(); join() }
        server = started
        java.util.function.Function<String, String> { started!!.command(it) }
    } as java.util.function.Function<String, String>
    @Suppress("UNCHECKED_CAST")
    val lines = shared.computeIfAbsent(INPUT) {
        LinkedBlockingQueue<String>().also { queue ->
            thread(isDaemon = true, name = INPUT_THREAD) {
                System.`in`.bufferedReader().forEachLine { queue.put(it) }
                queue.put("quit")
            }
        }
    } as BlockingQueue<String>
    val restart = System.clearProperty(RESTART)
    val exits = ExitTrap()
    try {
        System.setSecurityManager(exits)
    } catch (_: UnsupportedOperationException) {
        println("[device] this JVM does not let the device catch the app's exit; an exit ends the session")
    }
    @Suppress("UNCHECKED_CAST")
    (shared.remove(STORAGE) as Map<String, ByteArray>?)?.forEach { (name, bytes) -> File(preferences().apply { mkdirs() }, name).writeBytes(bytes) }
    if (restart == null && System.getProperty(TUTORIAL_PLAYED) == "true") storeTutorialPlayed()
    @Suppress("UNCHECKED_CAST")
    val activity = if (restart == null) first() else
        Robolectric.buildActivity(Class.forName(restart) as Class<Activity>, Intent().setClassName(RuntimeEnvironment.getApplication(), restart)).setup().get()
    val device = Device(activity, server, commands, serverCommand = { serverCommand.apply(it) })
    device.runFor(500)
    println("READY")
    var toasts = 0
    while (exits.status == null) {
        val line = lines.poll()
        try {
            if (line == null) {
                // Waiting for input, the device's clock moves on with the real one.
                device.runFor(10)
                continue
            }
            val command = line.trim()
            if (command.isEmpty()) continue
            if (command == "quit") break
            println(try { device.execute(command) } catch (e: ProcessExit) { "OK (${e.message})" } catch (e: Exception) { "ERROR ${e.message ?: e}" })
        } catch (_: ProcessExit) {
        } finally {
            // The toasts shown meanwhile, as the user saw them.
            if (ShadowToast.shownToastCount() != toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
            toasts = ShadowToast.shownToastCount()
        }
        System.out.flush()
    }
    val next = device.pendingActivity()
    if (exits.status != null) {
        endThreads()
        // Its connections close with it, as a phone closes an ended process's sockets.
        serverCommand.apply("drop")
    }
    if (exits.status != null && next != null) {
        println("[device] the app ended its process; starting $next again")
        QueuedWork.waitToFinish()
        shared[STORAGE] = preferences().listFiles().orEmpty().associate { it.name to it.readBytes() }
        System.setProperty(RESTART, next)
        return
    }
    if (exits.status != null) {
        println(EXIT_REPORT)
        return
    }
    println("BYE")
    server?.stop()
}

/**
 * Ends the threads of the app's ended process, as the system does: those its classes started (they
 * carry its class loader), but the server's and the typed input's. As a killed process, none of its threads logs more.
 */
private fun endThreads() {
    fun Thread.ofProcess(loader: ClassLoader?) = contextClassLoader === loader && threadGroup?.name != SERVER_THREADS && name != INPUT_THREAD
    val loader = Thread.currentThread().contextClassLoader
    Logger.getLogger("").handlers.forEach { it.filter = Filter { _ -> !Thread.currentThread().ofProcess(loader) } }
    Thread.getAllStackTraces().keys.filter { it !== Thread.currentThread() && it.ofProcess(loader) }
        .forEach { @Suppress("DEPRECATION") runCatching { it.stop() } }
}

private const val SERVER_THREADS = "StandInServer"
private const val INPUT_THREAD = "DeviceInput"
private const val SERVER_COMMAND = "standin.device.server"
private const val INPUT = "standin.device.input"
private const val RESTART = "standin.device.restart"
private const val STORAGE = "standin.device.storage"

/** Where the app's preferences are stored: what stays on the phone when the app's process ends. */
private fun preferences() = File(RuntimeEnvironment.getApplication().dataDir, "shared_prefs")

/** Stands in for the system's end of the app's process: an exit is noted and thrown as ProcessExit. */
private class ExitTrap : SecurityManager() {
    @Volatile
    var status: Int? = null

    override fun checkPermission(perm: Permission) {}
    override fun checkPermission(perm: Permission, context: Any?) {}
    override fun checkExit(status: Int) {
        this.status = status
        throw ProcessExit(status)
    }
}

/**
 * A Robolectric runner with a new sandbox for each process: each test, and each restart of the app,
 * starts with fresh classes and state, as a new process does.
 */
class DeviceRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("standin.device.process$process.${method.declaringClass.name}.${method.name}").build()

    companion object {
        @Volatile
        var process = 0
    }
}

