package com.example.myapplication

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Client of the agreement WebView: tells its delegate each page that starts loading, so the
 * panel's buttons can follow the page.
 */
class ProtocolWebViewClient : WebViewClient() {
    private var delegate: ProtocolWebviewDelegateImpl? = null

    fun setDelegate(delegate: ProtocolWebviewDelegateImpl) {
        this.delegate = delegate
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        delegate?.onPageStarted(url)
    }
}
