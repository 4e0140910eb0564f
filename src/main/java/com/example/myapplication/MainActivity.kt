/*
 * Runs a full-screen web game in a bridge WebView and connects it to Huawei billing. onCreate
 * builds the page URL from a JSON "token" extra and registers a JavaScript interface. Its delegate
 * turns page requests into billing calls or opens a panel with bundled legal pages. Billing
 * results are sent back to the page.
 */
package com.example.myapplication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.example.myapplication.bridge.MainJavascriptInterface
import com.google.gson.Gson
import com.huawei.hms.jos.games.Games
import com.obraro.jsbridge.BridgeWebView

import huawei.delegate.ActivityWebviewDelegate
import huawei.delegate.HuaweiPaymentDelegate

import java.nio.charset.StandardCharsets

import org.json.JSONObject

import projects.tanks.android.china.partners.HuaweiBillingManagerImpl
import projects.tanks.android.sdk.ItemInfo

class MainActivity : Activity() {
    private var mContext: Context? = null
    var webView: BridgeWebView? = null
    /**
     * Built during field initialization with this activity, so it already exists when onCreate
     * gives it a delegate.
     */
    val huaweiBillingManagerImpl = HuaweiBillingManagerImpl(this)

    companion object {
        private const val TAG = "MainActivity"
        var currentActivity: MainActivity? = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDestroy clears this only if it still points here, so an older instance's teardown
        // cannot wipe a newer one.
        CurrentActivityStorage.currentActivity = this

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)

        // With the bars hidden, an edge swipe shows them briefly instead of leaving immersive
        // mode.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        setContentView(R.layout.activity_main)

        mContext=this

        // WebView content can be inspected remotely only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        webView = findViewById(R.id.webView)
        val wv = webView!!

        wv.settings.javaScriptEnabled = true
        wv.settings.domStorageEnabled = true
        wv.settings.mediaPlaybackRequiresUserGesture = false
        wv.setWebChromeClient(WebChromeClient())
        wv.init()

        val mji = MainJavascriptInterface(wv.callbacks, wv)
        // Page scripts reach the interface under this name, and it forwards their calls to the
        // delegate set below.
        wv.addJavascriptInterface(mji, "WebViewJavascriptBridge")
        wv.setGson(Gson())

        val flProtocol: RelativeLayout = findViewById(R.id.flProtocol)
        val webviewProtocol: WebView = findViewById(R.id.wvProtocol)
        val btnBack: Button = findViewById(R.id.btnBack)

        btnBack.setOnClickListener {
            webviewProtocol.loadUrl("")
            flProtocol.visibility = RelativeLayout.INVISIBLE
        }

        webviewProtocol.settings.javaScriptEnabled = true
        webviewProtocol.settings.domStorageEnabled = true
        webviewProtocol.setWebChromeClient(WebChromeClient())
        webviewProtocol.setBackgroundColor(Color.rgb(238, 238, 238))
        // Any WebViewClient keeps navigation inside this panel rather than handing links to an
        // external browser.
        webviewProtocol.setWebViewClient(object : WebViewClient() {
        })

        mji.setDelegate(object : ActivityWebviewDelegate {
            override fun onPrepareGetItemList() {
                huaweiBillingManagerImpl.getItemsInfo()
            }

            override fun onPayItem(itemId: String) {
                // The billing call runs on the UI thread whichever thread delivers the callback.
                runOnUiThread {
                    // Quotes are stripped so a JSON-quoted id such as "\"gold\"" becomes gold.
                    val input = itemId.replace("\"", "")
                    huaweiBillingManagerImpl.pay(input)
                }
            }

            override fun onWebviewIsReady() {
                HuaweiBillingManagerImpl.checkDoesNeedResendItems(mContext as MainActivity)
            }

            override fun opOpenNativePopUp(info: String) {
                // An unrecognised key leaves url empty, yet the panel is still made visible below.
                var url=""
                // Appending the random value makes every popup URL distinct, for example
                // tc.html?ran=0.42.
                val r = Math.random()

                when(info.replace("\"", "")){
                    "TnC" ->{
                        url="file:///android_asset/tc.html?ran=$r"
                    }

                    "SharedInfo" ->{
                        url="file:///android_asset/si.html?ran=$r"
                    }

                    "PrivatePolicy" ->{
                        url="file:///android_asset/pp.html?ran=$r"
                    }
                }

                runOnUiThread {
                    webviewProtocol.loadUrl(url)
                    flProtocol.visibility = RelativeLayout.VISIBLE
                }
            }

            override fun onWebPageReadyWithApiVersion(apiVersion: String) {

            }
        })

        // The activity needs a "token" extra holding JSON; a missing extra throws at the !! and
        // malformed JSON makes JSONObject throw.
        val token = intent.getStringExtra("token")
        // Escape '+' so it is not decoded as a space once placed in the URL
        val tokenParsed = JSONObject(token!!.replace("+", "%2B"))
        val urlBase = tokenParsed.getString("token")
        // A "testServer" object replaces the server, and its baseUrl, config-template and balancer
        // all go into the URL.
        val url = if(tokenParsed.has("testServer")){
            val customServer = tokenParsed.getJSONObject("testServer")
            "${customServer.getString("baseUrl")}?config-template=${customServer.getString("config-template")}&balancer=${customServer.getString("balancer")}&pwa&distribution=generic_mobile_china&token=${urlBase}"
        }else{
            // Example: baseUrl B and token x+y give
            // B?pwa&distribution=generic_mobile_china&token=x%2By, and then the client parameter
            // is appended.
            val bodyUrl =  tokenParsed.getString("baseUrl")

            "${bodyUrl}"+"?pwa&distribution=generic_mobile_china&token=${urlBase}"
        }

        val urlWithClient = "${url}&client=china_webview"
        mji.api.nativeWrapperReady()

        val paymentDelegate = object : HuaweiPaymentDelegate{
           override fun onGetItemList(itemList: MutableList<ItemInfo>) {
               // The item list reaches the page as JSON, UTF-8 encoded and Base64 without line
               // wrapping, so it is one line of ASCII.
               val itemInfo = Gson().toJson(itemList)
               val data: ByteArray = itemInfo.toByteArray(StandardCharsets.UTF_8)
               val base64 = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)

                mji.api.setShopItemList(base64)
                Log.d("","")
            }

            // Cancel, success and failure all do the same thing: step the game page back one
            // history entry on the UI thread.
            override fun onUserCancelPayment() {
                runOnUiThread {
                    webView!!.goBack()
                }
            }

            override fun onUserPaySuccessful() {
                runOnUiThread {
                    webView!!.goBack()
                }
            }

            override fun onUserPayFailed() {
                runOnUiThread {
                    webView!!.goBack()
                }
            }
        }

        // Set before the page loads, so billing results caused by the page always have a delegate
        // to report to.
        huaweiBillingManagerImpl.setDelegate(paymentDelegate)

        wv.loadUrl(urlWithClient)
    }

    override fun onResume() {
        super.onResume()
        // The floating window shows only while the activity is in the foreground.
        Games.getBuoyClient(this).showFloatWindow()
    }

    override fun onPause() {
        super.onPause()
        Games.getBuoyClient(this).hideFloatWindow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result is forwarded to billing, whatever its request code.
        HuaweiBillingManagerImpl.billingActivityResultCallback(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (CurrentActivityStorage.currentActivity === this) {
            CurrentActivityStorage.currentActivity = null
        }
    }
    override fun onBackPressed() {
        // Back moves through the game page's history, and with no history the press is consumed
        // and the activity stays open.
        if (webView!!.canGoBack()) {
            webView?.goBack()
        }
    }
}
