package com.example.myapplication.bridge

import com.obraro.jsbridge.BridgeWebView

/**
 * The page handlers that the wrapper calls through the bridge.
 */
class JsBridgeApi(private val webView: BridgeWebView) {

  /** Tells the page that the native wrapper is ready to take its calls. */
  fun nativeWrapperReady() {
    webView.callHandler("nativeWrapperReady", "", null)
  }

  /** Hands the page the shop items: a Base64 JSON array of itemId / priceInMicros / currency. */
  fun setShopItemList(base64: String) {
    webView.callHandler("setShopItemList", base64, null)
  }
}
