// Stand-in for the app's wrapper around the Yandex AppMetrica analytics SDK, which no registry
// here serves. It sends nothing anywhere: events are kept in memory and printed.
package tanks.client.analytics.yandex

import android.content.Context

object YandexMetrica {

    private const val TAG = "YandexMetrica"

    @Volatile
    var apiKey: String? = null
        private set

    @Volatile
    var userProfileId: String? = null
        private set

    /**
     * Events reported since the start, oldest first, as name to attributes.
     */
    val reportedEvents: MutableList<Pair<String, Map<String, Any?>>> = java.util.Collections.synchronizedList(mutableListOf())

    fun activate(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    fun setUserProfileID(id: String) {
        userProfileId = id
    }

    fun reportEvent(eventName: String) = reportEvent(eventName, emptyMap())

    fun reportEvent(eventName: String, jsonValue: String) = reportEvent(eventName, mapOf("value" to jsonValue))

    fun reportEvent(eventName: String, attributes: Map<String, Any?>?) {
        val values = attributes ?: emptyMap()
        reportedEvents += eventName to values
        println("[$TAG stand-in] $eventName $values")
    }
}
