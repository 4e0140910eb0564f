// Device stand-in (not a real device) for the WebView wrapper app: MyApplication as the Application
// and LaunchActivity first, against the stand-in server. Named so that surefire does not run it.
// No JavaScript runs under Robolectric, so the typed command `js` plays the web client page's part.
package standin.device

import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.example.myapplication.LaunchActivity
import com.example.myapplication.MyApplication
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity
import com.obraro.jsbridge.BridgeWebView
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.PrintStream
import java.util.Base64
import java.util.Collections
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/** The wrapper app's start: one Robolectric run of WrapperDeviceSession. */
fun main() = runSession(WrapperDeviceSession::class.java)

/** The wrapper app on a stand-in device, with the commands of DeviceSession and [wrapperCommands]. */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication::class, qualifiers = "w800dp-h480dp-land", shadows = [PageShadow::class])
class WrapperDeviceSession {

    @Test
    fun run() {
        var running = true
        // Written to the process's own stdout, past Maven's wrapped System.out that its hooks may close meanwhile.
        val stdout = PrintStream(FileOutputStream(FileDescriptor.out), true)
        Runtime.getRuntime().addShutdownHook(Thread { if (running) stdout.println(EXIT_REPORT) })
        try {
            runDevice(wrapperCommands) { Robolectric.buildActivity(LaunchActivity::class.java).setup().get() }
        } finally {
            running = false
        }
    }
}

/**
 * `js HANDLER DATA`: the page calls the bridge's handler with DATA, as its script does; prints what
 * reaches the page. `account adult|minor`: the account that the Huawei sign-in stand-in signs in next.
 */
val wrapperCommands: Map<String, Device.(String) -> String> = mapOf(
    "js" to { args -> callBridge(args.substringBefore(' '), args.substringAfter(' ', "")) },
    "account" to { args ->
        require(args == "adult" || args == "minor") { "account adult or account minor" }
        System.setProperty(HuaweiIdSignInActivity.ACCOUNT_SETTING, args)
        "OK the next sign-in is the $args test account"
    }
)

/** The name under which MainActivity adds the bridge, and the page's script finds it. */
private const val BRIDGE = "WebViewJavascriptBridge"
private var lastCallId = 0

/**
 * Calls the bridge handler as the page does (`nativeBridge[method](data, 'page_N')`), first letting
 * the page finish loading if it has not (no page loads by itself under Robolectric; BridgeWebView then
 * installs its script and sends what waited), and returns what reaches the pages: until the first
 * answer or 5 s, then 300 ms more.
 */
private fun Device.callBridge(handler: String, data: String): String {
    val views = webViews(current.window.decorView)
    val webView = views.filterIsInstance<BridgeWebView>().firstOrNull() ?: error("no BridgeWebView on screen")
    val bridge = page(webView).getJavascriptInterface(BRIDGE) ?: error("no bridge $BRIDGE")
    val method = bridge.javaClass.methods.firstOrNull {
        it.name == handler && it.parameterCount == 2 && it.isAnnotationPresent(JavascriptInterface::class.java)
    } ?: error("the bridge has no handler $handler")
    val watch = PageWatch(views)
    if (page(webView).scripts.isEmpty()) page(webView).webViewClient.onPageFinished(webView, webView.url)
    method.invoke(bridge, data, "page_${++lastCallId}")
    if (waitUntil(5000) { watch.pageNews().isNotEmpty() }) runFor(300)
    return (watch.pageNews().ifEmpty { listOf("no answer to the page") } + watch.logNews()).joinToString("\n")
}

private fun webViews(view: View): List<WebView> = when (view) {
    is WebView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
    else -> emptyList()
}

private fun page(view: WebView) = Shadow.extract<PageShadow>(view)

/** What the pages and the user saw since it was made: scripts, back steps, loads, toasts; and the log. */
private class PageWatch(private val views: List<WebView>) {
    private val scripts = views.map { page(it).scripts.size }
    private val backs = views.map { page(it).backCalls }
    private val urls = views.map { page(it).lastLoadedUrl }
    private val toasts = ShadowToast.shownToastCount()
    private val logs = ShadowLog.getLogs().size

    fun pageNews(): List<String> = views.indices.flatMap { i ->
        val name = runCatching { views[i].resources.getResourceEntryName(views[i].id) }.getOrDefault("WebView")
        val shadow = page(views[i])
        shadow.scripts.drop(scripts[i]).map { "$name <- ${message(it)}" } +
            List(shadow.backCalls - backs[i]) { "$name <- goBack()" } +
            listOfNotNull("$name loads ${shadow.lastLoadedUrl}".takeIf { shadow.lastLoadedUrl != urls[i] })
    } + listOfNotNull("toast: ${ShadowToast.getTextOfLatestToast()}".takeIf { ShadowToast.shownToastCount() != toasts })

    fun logNews(): List<String> =
        ShadowLog.getLogs().drop(logs).filter { it.msg.isNotBlank() && it.tag != "LifecycleMonitor" }.map { "log ${it.tag}: ${it.msg}" }

    /** A bridge message as its JSON, with its data decoded where it is Base64 JSON; else the script's start. */
    private fun message(script: String): String {
        if ("JsBridge._receive(" !in script) return "script ${script.lineSequence().first()} ..."
        val json = script.substringAfter("JsBridge._receive(").substringBeforeLast(");")
        val decoded = runCatching { String(Base64.getDecoder().decode(JSONObject(json).optString("data"))) }.getOrNull()
        return json + (decoded?.takeIf { it.startsWith("[") || it.startsWith("{") }?.let { "\n  data: $it" } ?: "")
    }
}

/**
 * Keeps every script that the app hands a WebView's page (ShadowWebView keeps only the last), and
 * counts the app's goBack calls, also those with no page to go back to.
 */
@Implements(WebView::class)
class PageShadow : ShadowWebView() {
    val scripts: MutableList<String> = Collections.synchronizedList(ArrayList())
    var backCalls = 0

    @Implementation
    override fun goBack() {
        backCalls++
        super.goBack()
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts.add(script)
        super.evaluateJavascript(script, callback)
    }
}
