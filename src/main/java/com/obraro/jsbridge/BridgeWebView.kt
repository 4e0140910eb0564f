package com.obraro.jsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * A WebView with a JavaScript bridge in both directions.
 *
 * The page calls native handlers, the @JavascriptInterface methods of a BaseJavascriptInterface
 * added with addJavascriptInterface, as `bridge.method(data, callbackId)`; the generic `send`
 * answers back to the page under the same callbackId. Native code calls the page's handlers with
 * callHandler; the page answers through the interface's `response(data, callbackId)`, which reaches
 * the OnBridgeCallback kept in [callbacks].
 *
 * On the page side, after each page load the bridge defines `window.JsBridge`:
 * `JsBridge.registerHandler(name, fn)` (fn(data) returns the answer), and
 * `JsBridge.call(method, data, onAnswer)` for native handlers. Messages that native code sends
 * before the first page has loaded wait until it has.
 */
class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  WebView(context, attrs) {

  /** The native callbacks waiting for the page's answer, by callback id. */
  val callbacks: MutableMap<String, OnBridgeCallback> = ConcurrentHashMap()

  private val mainHandler = Handler(Looper.getMainLooper())
  private val nextCallbackId = AtomicLong()
  private var gson = Gson()
  private var interfaceName: String? = null
  private var startupMessages: MutableList<String>? = ArrayList()

  fun setGson(gson: Gson) {
    this.gson = gson
  }

  /**
   * Sets the client that installs the page side of the bridge whenever a page has loaded.
   */
  fun init() {
    webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val name = interfaceName ?: return
        evaluateJavascript(pageScript(name), null)
        val queued = startupMessages ?: return
        startupMessages = null
        queued.forEach { dispatch(it) }
      }
    }
  }

  override fun addJavascriptInterface(obj: Any, name: String) {
    if (obj is BaseJavascriptInterface) {
      obj.bridge = this
      interfaceName = name
    }
    super.addJavascriptInterface(obj, name)
  }

  /**
   * Calls the page's handler [handlerName] with [data]; its answer goes to [callback].
   */
  fun callHandler(handlerName: String, data: String, callback: OnBridgeCallback?) {
    val message = Message(handlerName = handlerName, data = data)
    if (callback != null) {
      val id = "native_" + nextCallbackId.incrementAndGet()
      callbacks[id] = OnBridgeCallback { answer ->
        callbacks.remove(id)
        callback.onCallBack(answer)
      }
      message.callbackId = id
    }
    send(message)
  }

  /** Answers the page's call [callbackId] with [data]. */
  fun sendResponse(data: String, callbackId: String) {
    send(Message(responseId = callbackId, responseData = data))
  }

  private fun send(message: Message) {
    val json = gson.toJson(message)
    runOnMain {
      val queued = startupMessages
      if (queued != null) queued.add(json) else dispatch(json)
    }
  }

  private fun dispatch(json: String) {
    evaluateJavascript("window.JsBridge && JsBridge._receive($json);", null)
  }

  private fun runOnMain(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
  }

  private class Message(
    val handlerName: String? = null,
    val data: String? = null,
    var callbackId: String? = null,
    val responseId: String? = null,
    val responseData: String? = null
  )

  /**
   * The native side of the bridge. Subclasses add a @JavascriptInterface method per handler, taking
   * the page's data and callback id, and answer the generic `send` call.
   */
  abstract class BaseJavascriptInterface(private val callbacks: Map<String, OnBridgeCallback>) {
    internal var bridge: BridgeWebView? = null

    /** The answer to the page's generic `send` call. */
    abstract fun send(data: String): String

    @JavascriptInterface
    fun send(data: String, callbackId: String) {
      bridge?.sendResponse(send(data), callbackId)
    }

    /** The page's answer to a native call. */
    @JavascriptInterface
    fun response(data: String, callbackId: String) {
      callbacks[callbackId]?.onCallBack(data)
    }
  }

  private companion object {
    fun pageScript(name: String) = """
      (function () {
        if (window.JsBridge) return;
        var nativeBridge = window['$name'], handlers = {}, waiting = {}, nextId = 0;
        window.JsBridge = {
          registerHandler: function (name, fn) { handlers[name] = fn; },
          call: function (method, data, onAnswer) {
            var id = 'page_' + (++nextId);
            if (onAnswer) waiting[id] = onAnswer;
            nativeBridge[method](data == null ? '' : String(data), id);
          },
          _receive: function (message) {
            if (message.responseId) {
              var onAnswer = waiting[message.responseId];
              delete waiting[message.responseId];
              if (onAnswer) onAnswer(message.responseData);
              return;
            }
            var handler = handlers[message.handlerName];
            var answer = handler ? handler(message.data) : null;
            if (message.callbackId) nativeBridge.response(answer == null ? '' : String(answer), message.callbackId);
          }
        };
        document.dispatchEvent(new Event('JsBridgeReady'));
      })();
    """.trimIndent()
  }
}
