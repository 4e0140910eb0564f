// Stand-in for the app's wrapper around the push part of the Yandex AppMetrica SDK, which no
// registry here serves. A push meant for AppMetrica is only reported as an event.
package tanks.client.analytics.yandex

import android.content.Context
import android.os.Bundle

object MetricaMessagingService {

    fun fromMapToBundle(data: Map<String, String>?): Bundle = Bundle().apply {
        data?.forEach { (key, value) -> putString(key, value) }
    }

    fun processPush(context: Context, bundle: Bundle) {
        YandexMetrica.reportEvent("push", bundle.keySet().associateWith { bundle.getString(it) })
    }
}
