package com.example.myapplication

import android.view.View
import android.widget.Button
import android.widget.LinearLayout

/**
 * The agreement overview (index.html) shows the accept and reject buttons; any other agreement
 * page shows the back button instead. Blank loads change nothing.
 */
class ProtocolWebviewDelegateImpl(
    private val btnBack: Button,
    private val llProtocolButtons: LinearLayout
) {
    fun onPageStarted(url: String) {
        if (!url.startsWith(ASSET_PAGES)) return
        val isOverview = url.startsWith(ASSET_PAGES + "index.html")
        btnBack.visibility = if (isOverview) View.INVISIBLE else View.VISIBLE
        llProtocolButtons.visibility = if (isOverview) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val ASSET_PAGES = "file:///android_asset/"
    }
}
