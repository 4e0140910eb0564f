/*
 * Runs the wrapper app under Robolectric against HTTP servers on loopback. The companion's
 * HttpServer answers the activity tests, and wrapperStart starts a StandInServer for tests driven
 * by Device commands. Shadows make the game service's init or extra-info request fail, and the
 * Huawei class's reports are collected in Reports. The companion's dropLogin and errorPageLogin
 * flags change the login answer for every test in the JVM, so each test that sets one resets it in
 * finally. The agreement rejection test runs in a child JVM because it ends the process.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import com.example.myapplication.bridge.MainJavascriptInterface
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.JosAppsClient
import com.huawei.hms.jos.games.Games
import com.huawei.hms.jos.games.PlayersClient
import com.huawei.hms.jos.games.player.Player
import com.huawei.hms.jos.games.player.PlayerExtraInfo
import com.huawei.hms.support.api.client.Status
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity
import com.obraro.jsbridge.BridgeWebView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import huawei.delegate.HuaweiLoginDelegate
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import standin.device.Device
import standin.device.EXIT_REPORT
import standin.device.PageShadow
import standin.device.wrapperCommands
import standin.server.StandInServer
import standin.server.StandInSettings

// The WebView wrapper app, with its login and item-list server answered on loopback.
// The page's calls into the bridge and LaunchActivity's branches, through the wrapper's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageShadow::class])
class WrapperAppTest {

    @Test
    fun acceptingTheAgreementLeadsThroughSignInToTheWebClient() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, launch.findViewById<View>(R.id.flProtocol).visibility)

        launch.findViewById<View>(R.id.btnAccept).performClick()
        assertEquals(View.INVISIBLE, launch.findViewById<View>(R.id.flProtocol).visibility)
        signIn(launch)

        // The login goes over HTTP, so the start of MainActivity is polled with waitFor rather
        // than read at once.
        val main = waitFor { shadowOf(launch).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The whole TOKEN JSON is passed on as the extra, not just the token field.
        assertEquals(TOKEN, main.getStringExtra("token"))
        assertTrue(launch.isFinishing)

        // The acceptance is kept: the next start skips the panel.
        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, again.findViewById<View>(R.id.flProtocol).visibility)
    }

    @Test
    fun aLoginServerThatDropsTheConnectionIsReportedAndTheAppStays() {
        // The flag is read by the shared login handler, so it is reset in finally even when the
        // test fails.
        dropLogin = true
        try {
            signInFailsAndIsReported()
        } finally {
            dropLogin = false
        }
    }

    @Test
    fun aLoginServerThatAnswersWithAnErrorPageIsReportedAndTheAppStays() {
        errorPageLogin = true
        try {
            signInFailsAndIsReported()
        } finally {
            errorPageLogin = false
        }
    }

    // Accepts, signs in against the failing login server: the failure shows, and the app stays.
    private fun signInFailsAndIsReported() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.findViewById<View>(R.id.btnAccept).performClick()
        signIn(launch)
        val message = waitFor { ShadowToast.getTextOfLatestToast() }
        // The toast text is the assertion message, so a failure shows what was actually shown.
        assertTrue(message, message.startsWith("登录失败:["))
        assertFalse(launch.progressBar!!.isShowing)
        // signIn has already taken the sign-in starts off the list, so any entry here would be a
        // later start, such as MainActivity.
        assertEquals(null, shadowOf(launch).nextStartedActivity)
        assertFalse(launch.isFinishing)
    }

    // Taps the login button and hands the sign-in screen's result back to LaunchActivity.
    private fun signIn(launch: LaunchActivity) {
        launch.findViewById<View>(R.id.imgBtnLogin).performClick()
        val signIn = shadowOf(launch).nextStartedActivityForResult
        // LaunchActivity starts sign-in with request code 8888, and the callback test below passes
        // the same code.
        assertEquals(8888, signIn.requestCode)
        // Taking this entry off the list keeps later nextStartedActivity checks limited to starts
        // made after sign-in.
        shadowOf(launch).nextStartedActivity // the same start, in the list of plain starts
        @Suppress("UNCHECKED_CAST")
        val signInClass = Class.forName(signIn.intent.component!!.className) as Class<Activity>
        val signInActivity = Robolectric.buildActivity(signInClass, signIn.intent).setup().get()
        // The sign-in activity's result code and intent go back to LaunchActivity as its activity
        // result.
        shadowOf(launch).receiveResult(signIn.intent, shadowOf(signInActivity).resultCode, shadowOf(signInActivity).resultIntent)
    }

    @Test
    fun pageCallsReachTheirHandlersAndTheAnswersComeBack() {
        val intent = Intent().putExtra("token", TOKEN)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val webView = main.findViewById<BridgeWebView>(R.id.webView)
        val shadow = shadowOf(webView)
        // The URL is built from TOKEN's fields, its baseUrl and token t1, followed by fixed query
        // parameters.
        assertEquals("$baseUrl/webclient?pwa&distribution=generic_mobile_china&token=t1&client=china_webview", shadow.lastLoadedUrl)
        // nativeWrapperReady, sent while the page loads, waits until it has loaded.
        assertEquals(null, shadow.lastEvaluatedJavascript)
        // Robolectric's WebView loads nothing, so the page finish is signalled by hand.
        shadow.webViewClient.onPageFinished(webView, shadow.lastLoadedUrl)
        assertTrue(shadow.lastEvaluatedJavascript, shadow.lastEvaluatedJavascript.contains("\"handlerName\":\"nativeWrapperReady\""))
        // The page reaches native code through the interface registered under this name.
        val bridge = shadow.getJavascriptInterface("WebViewJavascriptBridge") as MainJavascriptInterface

        // The generic call is answered under the page's callback id.
        bridge.send("hello", "page_1")
        assertTrue(shadow.lastEvaluatedJavascript, shadow.lastEvaluatedJavascript.contains("\"responseId\":\"page_1\",\"responseData\":\"it is default response\""))

        // getItemList fetches the products and hands them to the page's setShopItemList handler.
        bridge.getItemList("", "page_2")
        // The fetch goes over HTTP, so the test polls until the evaluated script is the
        // setShopItemList delivery and skips earlier evaluations.
        val js = waitFor { shadow.lastEvaluatedJavascript.takeIf { it.contains("setShopItemList") } }
        // The argument of the _receive(...) call is parsed as JSON, and its data field holds the
        // item list in Base64.
        val data = JSONObject(js.substringAfter("_receive(").substringBeforeLast(");")).getString("data")
        val items = String(Base64.decode(data, Base64.DEFAULT))
        // The server sent tankId 7 with money "6", and the page receives itemId 7 with
        // priceInMicros 6 × 1,000,000 = 6000000.
        assertTrue(items, items.contains("\"itemId\":7") && items.contains("\"priceInMicros\":6000000"))
    }

    @Test
    fun aPurchaseThroughTheBridgeEndsUnpaidAndThePageIsTold() = wrapperStart { device, _ ->
        toTheWebClient(device)
        val answer = device.execute("js purchaseItem 1")
        // The order is made, the IAP payment screen returns unpaid, and the cancel reaches the page.
        assertTrue(answer, answer.contains("webView <- goBack()"))
        // A toast in the answer would mean the unpaid end was reported as an error instead.
        assertFalse(answer, answer.contains("toast"))
    }

    @Test
    fun aPopUpCallOpensItsAssetPage() = wrapperStart { device, _ ->
        toTheWebClient(device)
        val answer = device.execute("js openNativePopup TnC")
        // Only the prefix is checked, since the ran= value is appended at run time.
        assertTrue(answer, answer.contains("wvProtocol loads file:///android_asset/tc.html?ran="))
        assertTrue(device.isShown("wvProtocol"))
        // AssetManager.open throws when the file is missing, so this checks that tc.html ships in
        // the assets.
        device.current.assets.open("tc.html").close()
    }

    @Test
    fun aMinorsSignInSendsGameBeginAndPostsNoLogin() = wrapperStart { device, server ->
        device.execute("account minor")
        try {
            signIn(device)
            val events = Games.getPlayersClient(device.current).submittedEvents
            // The event is sent asynchronously, so the test waits for it for up to 10 seconds.
            assertTrue(device.waitUntil(10_000) { "GAMEBEGIN player-local-minor-account" in events })
            // No user with the minor's id on the server shows that no login was posted.
            assertEquals(null, server.state.findUser("huawei:player-local-minor-account"))
            assertTrue(device.current is LaunchActivity)
        } finally {
            System.clearProperty(HuaweiIdSignInActivity.ACCOUNT_SETTING)
        }
    }

    @Test
    @Config(shadows = [FailingInitShadow::class], instrumentedPackages = ["com.huawei.hms.jos"])
    fun anInitThatFailsWithMinusTenIsReportedOnce() {
        val reports = Reports()
        // initHuaWei runs on a plain Activity that is built but not set up, and the shadow makes
        // init fail.
        Huawei().apply { setDelegate(reports) }.initHuaWei(Robolectric.buildActivity(Activity::class.java).get())
        // A single -10 shows the failure was reported once, through onInitFinished.
        assertEquals(listOf(-10), reports.codes)
    }

    @Test
    @Config(shadows = [FailingExtraInfoShadow::class], instrumentedPackages = ["com.huawei.hms.jos.games"])
    fun aFailedExtraInfoRequestEndsTheSignInWithAFailure() {
        val reports = Reports()
        // Calling the callback directly with request code 8888 and RESULT_OK skips the sign-in
        // screen. The shadow supplies the player and then fails the extra-info request.
        Huawei().apply { setDelegate(reports) }.authActivityResultCallback(Robolectric.buildActivity(Activity::class.java).get(), 8888, Activity.RESULT_OK, null)
        // Only 7002 is expected, so init must report nothing on this path.
        assertEquals(listOf(7002), reports.codes)
    }

    // The codes that the Huawei class reports to its delegate.
    private class Reports : HuaweiLoginDelegate {
        /**
         * Init and login failures both go into this list, and success adds nothing, so an empty
         * list means neither kind of report was made.
         */
        val codes = mutableListOf<Int>()
        override fun onLoginSuccessful(token: String) {}
        override fun onInitFinished(errCode: Int, errMsg: String) { codes.add(errCode) }
        override fun onLoginFailed(errCode: Int, errMsg: String) { codes.add(errCode) }
    }

    @Test
    fun rejectingTheAgreementEndsTheApp() {
        // System.exit ends the JVM, so the README's wrapper start runs in a JVM of its own here.
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Ports 0 let the child pick free ports, and it runs with the test's own classpath.
        val session = ProcessBuilder(java, "-Drobolectric.usePreinstrumentedJars=false", "-Dstandin.httpPort=0", "-Dstandin.wsPort=0",
            "-cp", System.getProperty("java.class.path"), "standin.device.WrapperDeviceSessionKt").redirectErrorStream(true).start()
        // use closes the child's input after the three commands, so the session sees the end of
        // its input.
        session.outputStream.bufferedWriter().use { it.write("tap btnRejct\nscreen\ntap 确定\n") }
        // readText returns only when the child closes its output, which happens when it exits.
        val output = session.inputStream.bufferedReader().readText()
        // The confirmation text and EXIT_REPORT must both appear and BYE must not.
        assertTrue(output, output.contains("是否确认拒绝协议") && output.contains(EXIT_REPORT) && !output.contains("BYE"))
    }

    private fun signIn(device: Device) {
        device.execute("tap btnAccept")
        device.execute("tap imgBtnLogin")
    }

    private fun toTheWebClient(device: Device) {
        signIn(device)
        assertTrue("web client", device.waitUntil(10_000) { device.isShown("webView") })
    }

    // The wrapper's start: the stand-in server on free ports, the login and shop settings pointed at it.
    private fun wrapperStart(job: (Device, StandInServer) -> Unit) {
        // Port 0 makes the server bind a free port, and server.httpPort then gives the real one.
        val server = StandInServer(StandInSettings(httpPort = 0, wsPort = 0)).start()
        val url = "http://127.0.0.1:${server.httpPort}"
        // GameData exists in two packages, and both copies are saved so finally can restore them
        // for later tests.
        val saved = GameData.SERVER_URL to projects.tanks.android.china.partners.GameData.SERVER_URL
        GameData.SERVER_URL = url
        projects.tanks.android.china.partners.GameData.SERVER_URL = url
        try {
            // The Device wraps a set-up LaunchActivity and the wrapper's command set.
            job(Device(Robolectric.buildActivity(LaunchActivity::class.java).setup().get(), server, wrapperCommands), server)
        } finally {
            GameData.SERVER_URL = saved.first
            projects.tanks.android.china.partners.GameData.SERVER_URL = saved.second
            // The server is stopped after the URLs are restored, whether or not the test failed.
            server.stop()
        }
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, which is about 5 s plus looper work. Each round
     * first idles the main looper so that posted callbacks run. The return inside repeat exits
     * waitFor itself.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    companion object {
        // The stand-in for the wrapper's server, on a free loopback port: the login answers with
        // the token JSON (as a string in "data"), the product list with one item.
        private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // errorPageLogin is checked first and answers HTML with status 200. Otherwise
            // dropLogin yields null, which closes the connection, and the normal answer puts TOKEN
            // as a string under "data".
            answer("/huawei-mobile/api/login_20240711") { if (errorPageLogin) "<html>Bad Gateway</html>" else JSONObject().put("data", TOKEN).toString().takeUnless { dropLogin } }
            answer("/mgr/tank-mobile/get-product-list") { """{"data":[{"tankId":7,"money":"6"}]}""" }
            start()
        }
        /**
         * The server bound port 0, so the real port is read from its address.
         */
        private val baseUrl = "http://127.0.0.1:${server.address.port}"
        private val TOKEN = """{"token":"t1","baseUrl":"$baseUrl/webclient"}"""

        init {
            // The URL is set once, when the companion is first loaded.
            System.setProperty("huawei.server.url", baseUrl)
        }

        @Volatile private var dropLogin = false
        @Volatile private var errorPageLogin = false

        // A null body closes the connection without an answer.
        private fun HttpServer.answer(path: String, body: () -> String?) = createContext(path) { exchange: HttpExchange ->
            val bytes = body()?.toByteArray() ?: return@createContext exchange.close()
            // The status is sent with the exact body length before the body is written.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            // use closes the body stream, which ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}

// The game service's init failing with -10, as while the service stays unavailable.
@Implements(JosAppsClient::class)
class FailingInitShadow {
    /**
     * Every init call fails, so the test sees the failure path on its first attempt.
     */
    @Implementation
    fun init(appParams: AppParams): Task<Void> = Task.forException(ApiException(Status(-10)))
}

// A signed-in player whose extra info request fails, as on a network error.
@Implements(PlayersClient::class)
class FailingExtraInfoShadow {
    @Implementation
    fun getGamePlayer(isRequirePlayerId: Boolean): Task<Player> = Task.forResult(Player("open-id", 0L))

    @Implementation
    fun getPlayerExtraInfo(transactionId: String?): Task<PlayerExtraInfo> = Task.forException(ApiException(Status(7002)))
}
