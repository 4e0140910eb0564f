// Device stand-in: the topic subscriptions of FCM (Firebase Cloud Messaging, not rebuilt), as Google
// Play services on a phone hands them to FCM. The served Firebase messaging library sends a topic
// subscription or unsubscription to the Play services package as a broadcast that carries the
// Messenger to answer on; the device keeps the app's topics and answers each request as FCM does
// once the change is made (its registration, with the request's id), so the library's task succeeds.
package standin.device

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Message
import android.os.Messenger
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.Shadows.shadowOf

object FcmTopics {
    /** The topics the app is subscribed to. */
    val topics: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Puts Play services' messaging part on the device: its package, allowed to send FCM's messages, and its request receiver. */
    fun install(context: Context) {
        val packageManager = shadowOf(context.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = PLAY_SERVICES
            applicationInfo = ApplicationInfo().apply { packageName = PLAY_SERVICES }
            requestedPermissions = arrayOf(SEND_PERMISSION)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        val receiver = ComponentName(PLAY_SERVICES, "$PLAY_SERVICES.iid.InstanceIdReceiver")
        packageManager.addReceiverIfNotPresent(receiver)
        packageManager.addIntentFilterForReceiver(receiver, IntentFilter(TOKEN_REQUEST))
        context.registerReceiver(Requests(), IntentFilter(TOKEN_REQUEST), Context.RECEIVER_EXPORTED)
    }

    private class Requests : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("gcm.topic")?.removePrefix("/topics/") ?: return
            if (intent.getStringExtra("delete") == "1") topics.remove(topic) else topics.add(topic)
            println("[device] FCM topics: $topics")
            @Suppress("DEPRECATION")
            val messenger = intent.getParcelableExtra<Messenger>("google.messenger") ?: return
            val answer = Intent(REGISTRATION).putExtra("registration_id", intent.getStringExtra("kid") + intent.getStringExtra("gcm.topic"))
            messenger.send(Message.obtain().apply { obj = answer })
        }
    }

    private const val PLAY_SERVICES = "com.google.android.gms"
    private const val SEND_PERMISSION = "com.google.android.c2dm.permission.SEND"
    private const val TOKEN_REQUEST = "com.google.iid.TOKEN_REQUEST"
    private const val REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION"
}
