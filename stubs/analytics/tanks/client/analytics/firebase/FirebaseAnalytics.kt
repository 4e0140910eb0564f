// Stand-in for the app's wrapper around Firebase Analytics, an outside analytics service that
// is not rebuilt here. Events are kept in memory and printed.
package tanks.client.analytics.firebase

import android.os.Bundle

object FirebaseAnalytics {

    private const val TAG = "FirebaseAnalytics"

    /**
     * Events logged since the start, oldest first.
     */
    val loggedEvents: MutableList<Pair<String, Bundle>> = java.util.Collections.synchronizedList(mutableListOf())

    fun logEvent(eventName: String, params: Bundle) {
        loggedEvents += eventName to params
        println("[$TAG stand-in] $eventName $params")
    }
}
