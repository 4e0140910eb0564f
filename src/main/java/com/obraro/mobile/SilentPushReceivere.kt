/*
 * Reports a "push"/"silent" analytics event whenever a received broadcast carries a non-null
 * ".extra.payload" string extra; other broadcasts are ignored.
 */
package com.obraro.mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import tanks.client.analytics.yandex.YandexMetrica

class SilentPushReceivere : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.getStringExtra(".extra.payload") != null)
            YandexMetrica.reportEvent("push", "silent")
    }
}
