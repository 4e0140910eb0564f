// Device stand-in (not a real device): drives an activity under Robolectric for the typed
// commands of DeviceSession and the tests, keeping the main looper and the GL renderers running;
// `server WORDS` hands a command to the stand-in server; `push DATA` plays FCM's part, handing a
// message to the app's messaging service (FcmTopics answers its topic calls), and `notification N`
// taps a notification it shows.
// It follows the activities the app starts, and hands results back to those that asked for one;
// a sign-in screen of another app, or a sign-in SDK's own login screen, is answered by SignInServices,
// the Play store's payment screen by PlayStore.
// A dialog that the activity on screen shows takes the screen and the taps while it is up.
package standin.device

import alternativa.client.connection.server.ServerConnector
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Choreographer
import android.view.DisplayEventReceiver
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AbsSpinner
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.res.android.NativeObjRegistry
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDisplayEventReceiver
import org.robolectric.util.ReflectionHelpers
import standin.server.StandInServer

/** [commands]: further typed commands by first word, each given the rest of the line. */
class Device(
    private var activity: Activity,
    private val server: StandInServer? = null,
    private val commands: Map<String, Device.(String) -> String> = emptyMap(),
    private val serverCommand: ((String) -> String)? = server?.let { it::command }
) {
    /** The activity on screen. */
    val current: Activity get() = activity
    private val renderers = GlRenderers()
    private val threadFrames = ThreadFrames()
    private val callers = ArrayList<Pair<Activity, IntentForResult?>>()

    init {
        // Frames come as the clock moves on; else a view that asks for a frame from each frame (a
        // tank preview) makes the clock jump on and on, and the looper never goes idle.
        ShadowChoreographer.setPaused(true)
        ServiceHosts.install()
        PlayStore.install(activity.application)
        FcmTopics.install(activity.application)
        startProviders()
    }

    /** Starts the app's content providers (Firebase's start among them), as the system does in the app's process. */
    private fun startProviders() {
        val app = activity.application
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }
    }

    /** Lets the app run for the given time: the main looper's clock moves on by the real time that passes, [millis] in all. */
    fun runFor(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val start = System.currentTimeMillis()
        var moved = 0L
        while (moved < millis) {
            Thread.sleep(5)
            val step = (System.currentTimeMillis() - start).coerceAtMost(millis) - moved
            looper.idleFor(Duration.ofMillis(step))
            moved += step
            follow()
            renderers.find(root())
            threadFrames.frame()
        }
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
            "tap" -> command.substringAfter(' ').trim().let { key ->
                tapLink(key) ?: tapItem(shown(key)) ?: find(key).let {
                    // A finger on a disabled control (one its code made not clickable) does nothing.
                    if (!it.isEnabled || !it.isClickable && it.hasOnClickListeners()) "OK (disabled: nothing happens)"
                    else if (it.performClick()) "OK" else "OK (no click listener)"
                }
            }
            "type" -> words.getOrElse(2) { "" }.let { text ->
                when (val view = find(words[1])) {
                    is EditText -> view.setText(text)
                    is AbsSpinner -> view.setSelection((0 until view.count).firstOrNull { view.getItemAtPosition(it).toString().equals(text, ignoreCase = true) }
                        ?: error("no item $text in ${words[1]}"))
                    else -> error("${words[1]} is no text field or drop-down list")
                }
                "OK"
            }
            "press" -> words.getOrElse(2) { "500" }.split(" ").map { it.toFloat() }.let { args ->
                press(pressable(words[1]), args[0].toLong(), args.getOrElse(1) { 0f }, args.getOrElse(2) { 0f }); return "OK"
            }
            "back" -> { activity.onBackPressed(); "OK" }
            "scroll" -> (shownViews().lastOrNull { idName(it) == words[1].removePrefix("#") } ?: error("no view ${words[1]} on screen"))
                .let {
                    it.scrollBy(0, words.getOrElse(2) { "0" }.toInt())
                    // After a swipe the framework's draw pass, which runs on no surface here, tells the scroll-changed listeners.
                    ReflectionHelpers.callInstanceMethod<Any?>(it.viewTreeObserver, "dispatchOnScrollChanged"); "OK"
                }
            "shot" -> { shot(File(words[1])); "OK ${words[1]}" }
            "wait" -> { runFor(words[1].toLong()); return "OK" }
            "server" -> (serverCommand ?: error("no stand-in server"))(command.substringAfter(' '))
            "push" -> push(command.substringAfter(' ', ""))
            "notification" -> words.getOrNull(1)?.let { tapNotification(it.toInt()) } ?: notifications()
            else -> commands[words[0]]?.invoke(this, command.substringAfter(' ', "").trim()) ?: error("unknown command ${words[0]}")
        }
        runFor(100)
        return result
    }

    private fun root(): View = (ShadowDialog.getShownDialogs().lastOrNull { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
    }?.window ?: activity.window).decorView

    /** Starts the activity the current one started; a finished one returns to its caller, with its result. */
    private fun follow() {
        val intent = shadowOf(activity).nextStartedActivity?.takeUnless { PlayStore.answer(activity, it) }
        val forResult = intent?.let { shadowOf(activity).nextStartedActivityForResult }
        val answer = forResult?.let { SignInServices.answer(it.intent) }
        if (intent != null && intent.component == null && answer == null) println("[device] intent ${intent.action} ${intent.data} (no app here handles it)")
        if (intent?.component != null && answer == null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            println("[device] starting ${type.simpleName} ${intent.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } } ?: ""}")
            if (!activity.isFinishing) {
                callers.add(activity to forResult)
                leave(activity)
            }
            activity = Robolectric.buildActivity(type, intent).setup().get()
        } else if (answer != null) {
            // Another app's screen came over the activity and went, as on a phone.
            leave(activity)
            shadowOf(activity).receiveResult(forResult.intent, answer.first, answer.second)
            comeBack(activity)
        }
        if (activity.isFinishing && callers.isNotEmpty()) {
            val (caller, request) = callers.removeAt(callers.size - 1)
            request?.let { shadowOf(caller).receiveResult(it.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) }
            activity = caller
            comeBack(caller)
        }
    }

    /** An activity that another covers is paused and stopped; back on top it is restarted and resumed (its fragments with it). */
    private fun leave(covered: Activity) {
        covered.step("performPause")
        covered.step("performStop", false, "device")
    }

    private fun comeBack(covered: Activity) {
        covered.step("performRestart", true)
        covered.step("performResume", false, "device")
    }

    /** A step of the activity's lifecycle as the system takes it (ActivityThread calls these). */
    private fun Activity.step(name: String, vararg args: Any) {
        val types = args.map { if (it is Boolean) Boolean::class.java else it.javaClass }.toTypedArray()
        Activity::class.java.getDeclaredMethod(name, *types).apply { isAccessible = true }.invoke(this, *args)
    }

    /**
     * A restart of the app for a test, where the process cannot end (DeviceSession's `restart` ends it
     * and starts the app anew): the activity goes and a new one starts, and the app connects to its
     * server again through its own connector, finding its storage as a restarted app would; its
     * in-memory state stays.
     */
    fun restart() {
        val type = activity.javaClass
        activity.finish()
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity)
            callActivityOnStop(activity)
            callActivityOnDestroy(activity)
        }
        callers.clear()
        activity = Robolectric.buildActivity(type).setup().get()
        // server 1: the one the app's server selector picks at its start
        thread(name = "Restart") { OSGi.instance.getService(ServerConnector::class).connect(1) }
    }

    /** The class name of an activity the app asked to start and that the device has not started yet. */
    fun pendingActivity(): String? = shadowOf(activity).peekNextStartedActivity()?.component?.className

    /**
     * Plays FCM: hands a message to the app's MESSAGING_EVENT service. The data is "key=value; ...";
     * the sender is the game's ("ObraRo") unless given.
     */
    private fun push(data: String): String {
        val values = linkedMapOf("sender" to "ObraRo")
        data.split(';').filter { '=' in it }.forEach { values[it.substringBefore('=').trim()] = it.substringAfter('=').trim() }
        val service = activity.packageManager.queryIntentServices(Intent(MESSAGING_EVENT).setPackage(activity.packageName), 0)
            .firstOrNull() ?: error("no service for $MESSAGING_EVENT")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(service.serviceInfo.name) as Class<FirebaseMessagingService>
        Robolectric.buildService(type).create().get().onMessageReceived(RemoteMessage.Builder("standin@fcm").setData(values).build())
        return notifications()
    }

    private fun notificationManager() = activity.getSystemService(NotificationManager::class.java)

    /** The notifications shown: index, channel, title and text. */
    private fun notifications(): String = notificationManager().activeNotifications.withIndex().joinToString("\n") { (i, shown) ->
        val extras = shown.notification.extras
        "$i [${shown.notification.channelId}] ${extras.getCharSequence(Notification.EXTRA_TITLE)}: ${extras.getCharSequence(Notification.EXTRA_TEXT)}"
    }.ifEmpty { "no notifications" }

    /** Taps a notification: its content intent is sent, and an auto-cancel one goes away. */
    private fun tapNotification(index: Int): String {
        val shown = notificationManager().activeNotifications.getOrNull(index) ?: error("no notification $index")
        shown.notification.contentIntent.send()
        if (shown.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notificationManager().cancel(shown.tag, shown.id)
        return "OK"
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else try { view.resources.getResourceEntryName(view.id) } catch (_: Exception) { null }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (!view.isShown) return
        val id = idName(view)
        val text = (view as? TextView)?.text?.toString() ?: (view as? WebView)?.url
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

    private fun shownViews(): List<View> {
        val shown = ArrayList<View>()
        fun collect(view: View) {
            if (!view.isShown) return
            shown.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root())
        return shown
    }

    /** Taps a link (a clickable span) with this text in a shown text, as a touch on it does; null when there is none. */
    private fun tapLink(key: String): String? {
        for (view in shownViews()) {
            val text = (view as? TextView)?.text as? Spanned ?: continue
            val link = text.getSpans(0, text.length, ClickableSpan::class.java)
                .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).equals(key, ignoreCase = true) } ?: continue
            link.onClick(view)
            return "OK (link)"
        }
        return null
    }

    /** Touches the window at the view's centre and slides DX, DY dp off it over a few frames, as a finger does (the view under the point that takes touches gets it; the game reads its pointers once a frame), holds, lifts there. */
    private fun press(view: View, millis: Long, dx: Float, dy: Float) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val density = view.resources.displayMetrics.density
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, slid: Float = 1f) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * slid * density, y + dy * slid * density, 0).let {
            root().dispatchTouchEvent(it)
            it.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        val steps = if (dx != 0f || dy != 0f) 8 else 0
        for (step in 1..steps) {
            runFor(40)
            touch(MotionEvent.ACTION_MOVE, step / steps.toFloat())
        }
        runFor(millis)
        touch(MotionEvent.ACTION_UP)
        runFor(100)
    }

    /** Taps the row of a list (a ListView or GridView) that holds this view, as a touch on it does; null when no list row holds it. */
    private fun tapItem(view: View): String? {
        var row = view
        while (!row.isClickable && row.parent is View && row.parent !is AbsListView) row = row.parent as View
        val list = row.parent as? AbsListView ?: return null
        if (row.isClickable) return null
        val position = list.getPositionForView(row)
        return if (list.performItemClick(row, position, list.getItemIdAtPosition(position))) "OK (item)" else "OK (no item click listener)"
    }

    /** The shown view with this id name, else the shown view with this text; `KEY[N]` is that view's Nth child (a button made in code, with no id or text). */
    private fun shown(key: String): View {
        val child = Regex("(.+)\\[(\\d+)]").matchEntire(key)
        val name = child?.groupValues?.get(1) ?: key
        val shown = shownViews()
        val view = shown.lastOrNull { idName(it) == name.removePrefix("#") }
            ?: shown.lastOrNull { (it as? TextView)?.text?.toString().equals(name, ignoreCase = true) }
            ?: error("no view $key on screen")
        if (child == null) return view
        return (view as? ViewGroup)?.getChildAt(child.groupValues[2].toInt()) ?: error("no view $key on screen")
    }

    /** The shown view to press, or else an invisible one that keeps its place on a shown screen: a battle control the game draws there itself (the fire buttons). */
    private fun pressable(key: String): View = try { find(key, clickable = false) } catch (e: IllegalStateException) {
        fun placed(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { placed(group.getChildAt(it)) } } ?: emptyList())
        placed(root()).lastOrNull { idName(it) == key && it.visibility == View.INVISIBLE && (it.parent as? View)?.isShown == true } ?: throw e
    }

    /** The shown view with this id name or text, or (when [clickable]) the clickable view that holds it. */
    private fun find(key: String, clickable: Boolean = true): View {
        val view = shown(key)
        if (!clickable) return view
        var parent: View = view
        fun takes(it: View) = it.isClickable || !it.isEnabled || it.hasOnClickListeners()
        while (!takes(parent) && parent.parent is View) parent = parent.parent as View
        return if (takes(parent)) parent else view
    }

    private fun shot(file: File) {
        val view = root()
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

private const val MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"

/** The app ended its process (System.exit); the device then starts what the app asked it to, as the system does. */
class ProcessExit(val status: Int) : SecurityException("the app ended its process ($status)")

/**
 * The display's frames for the Choreographers of the app's looper threads (its "spaces" and "audio"
 * handlers; the battle's world ticks on the first): Robolectric's paused Choreographer hands each
 * frame to one waiting receiver only, the main thread's, so each step gives the others their vsync.
 */
private class ThreadFrames {
    private val choreographers = ConcurrentHashMap<Looper, Choreographer>()
    private val asked = HashSet<Looper>()
    private val registry = ShadowDisplayEventReceiver::class.java.getDeclaredField("nativeObjRegistry")
        .apply { isAccessible = true }.get(null) as NativeObjRegistry<*>
    private val receiverField = Choreographer::class.java.getDeclaredField("mDisplayEventReceiver").apply { isAccessible = true }
    private val pointerField = DisplayEventReceiver::class.java.getDeclaredField("mReceiverPtr").apply { isAccessible = true }

    fun frame() {
        for (name in listOf("spaces", "audio")) {
            val looper = OSGi.instance.getServiceUnsafe(PlatformHandler::class, name)?.handler?.looper ?: continue
            if (asked.add(looper)) Handler(looper).post { choreographers[looper] = Choreographer.getInstance() }
        }
        for (choreographer in choreographers.values) {
            val native = registry.getNativeObject(pointerField.getLong(receiverField.get(choreographer))) ?: continue
            native.javaClass.getDeclaredMethod("doVsync").apply { isAccessible = true }.invoke(native)
        }
    }
}

/**
 * Stands in for the GL thread of each GLSurfaceView on screen: calls its renderer's surface
 * callbacks once and then draws about 30 frames a second, with no GL behind the calls.
 */
private class GlRenderers {
    private val known = HashSet<GLSurfaceView.Renderer>()
    private val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
    private val config = object : EGLConfig() {}

    fun find(view: View) {
        // The surface exists once the view is laid out: its size is what the renderer is told.
        if (view is GLSurfaceView && view.isShown && view.width > 0 && view.height > 0) {
            val field = GLSurfaceView::class.java.getDeclaredField("mRenderer").apply { isAccessible = true }
            val renderer = field.get(view) as? GLSurfaceView.Renderer
            if (renderer != null && known.add(renderer)) start(renderer, view.width, view.height)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
    }

    private fun start(renderer: GLSurfaceView.Renderer, width: Int, height: Int) = thread(isDaemon = true, name = "GLThread stand-in") {
        renderer.onSurfaceCreated(gl, config)
        renderer.onSurfaceChanged(gl, width, height)
        while (true) {
            try { renderer.onDrawFrame(gl) } catch (e: Exception) { println("GL frame failed: $e") }
            Thread.sleep(33)
        }
    }
}
