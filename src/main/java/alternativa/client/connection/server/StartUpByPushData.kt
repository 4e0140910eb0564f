/*
 * Holds push-notification data read from the launching activity's intent, which
 * ServerConnectorImpl adds to its hash request parameters.
 */
package alternativa.client.connection.server

import android.app.Activity

object StartUpByPushData {

    const val CHANNEL_DATA_KEY = "com.obraro.mobile.channel"
    const val MESSAGE_ID_DATA_KEY = "com.obraro.mobile.messageId"
    const val MESSAGE_TYPE_DATA_KEY = "com.obraro.mobile.messageType"

    @Volatile
    var pushChannelName: String? = null
        private set

    @Volatile
    var pushMessageId: Int = 0
        private set

    @Volatile
    var pushMessageType: String? = null
        private set

    /**
     * Overwrites all three fields on each call. Missing extras give null, or 0 for the message id.
     */
    fun collect(activity: Activity) {
        pushChannelName = activity.intent.getStringExtra(CHANNEL_DATA_KEY)
        pushMessageId = activity.intent.getIntExtra(MESSAGE_ID_DATA_KEY, 0)
        pushMessageType = activity.intent.getStringExtra(MESSAGE_TYPE_DATA_KEY)
    }
}
