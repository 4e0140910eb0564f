package com.obraro.jsbridge

/**
 * Receives the page's answer to a call that native code made through BridgeWebView.callHandler.
 */
fun interface OnBridgeCallback {
  fun onCallBack(data: String)
}
