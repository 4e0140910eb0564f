/*
 * Exposes methods that a page in a BridgeWebView can call from JavaScript, each taking a data
 * string and a callback id. Most calls are passed on to an ActivityWebviewDelegate. Until
 * setDelegate runs, those calls only log. preLogout ends the whole process.
 */
package com.example.myapplication.bridge

import android.content.pm.PackageManager
import android.util.Log
import android.webkit.JavascriptInterface
import com.obraro.jsbridge.BridgeWebView
import com.obraro.jsbridge.OnBridgeCallback
import huawei.delegate.ActivityWebviewDelegate
import kotlin.system.exitProcess

class MainJavascriptInterface(
  callbacks: Map<String, OnBridgeCallback>,
  private val webView: BridgeWebView
) : BridgeWebView.BaseJavascriptInterface(callbacks) {

  // Receives the calls made from the page; stays null until setDelegate is called
  private var mdelegate: ActivityWebviewDelegate? = null

  /**
   * Replaces any earlier delegate, so later page calls reach only this one.
   */
  fun setDelegate(activityWebviewDelegate: ActivityWebviewDelegate) {
    mdelegate = activityWebviewDelegate
  }

  // Bridge methods
  val api = JsBridgeApi(webView)

  @JavascriptInterface
  fun webPageReady(data: String, callbackId: String) {
    // The page's data string is handed over as the API version.
    mdelegate?.onWebPageReadyWithApiVersion(data)
    Log.i("TEST", "bridge called webPageReady")
  }

  /**
   * Returns the same fixed text whatever the page sends.
   */
  override fun send(data: String): String {
    return "it is default response"
  }


  @JavascriptInterface
  @Throws(PackageManager.NameNotFoundException::class)
  fun getItemList(data: String, callbackId: String) {
    Log.i("TEST", "bridge called getItemList")
    mdelegate?.onPrepareGetItemList()
  }

  @JavascriptInterface
  fun readyToChinaLogin(data: String, callbackId: String) {
    mdelegate?.onWebviewIsReady()
    Log.i("TEST", "bridge called readyToChinaLogin")
  }

  @JavascriptInterface
  fun purchaseItem(itemId: String, callbackId: String) {
    Log.i("TEST", "bridge called purchaseItem $itemId")
    // The item id comes from the page and is passed on unchanged.
    mdelegate?.onPayItem(itemId)
  }

  @JavascriptInterface
  fun preLogout(data: String, callbackId: String) {
    Log.i("TEST", "bridge called preLogout")
    // Stops the app process with status 0, so nothing after this runs.
    exitProcess(0)
  }

  @JavascriptInterface
  fun openNativePopup(data: String, callbackId: String) {
    mdelegate?.opOpenNativePopUp(data)
    Log.i("TEST", "bridge called openNativePopup")
  }

  companion object {
    private const val TEST_ITEMS = "W3sKCQkiaXRlbUlkIjogIjEyMzQ1NjciLAoJCSJwcmljZUluTWljcm9zIjogIjEwLjAwIiwKCQkiY3VycmVuY3kiOiAi5YWDIgoJfSwKCXsKCQkiaXRlbUlkIjogIjc2NTQzMjEiLAoJCSJwcmljZUluTWljcm9zIjogIjEuMDAiLAoJCSJjdXJyZW5jeSI6ICLlhYMiCgl9Cl0="
  }
}
