// Firebase Cloud Messaging stand-in (not Google's service): on a phone, Google Play services
// registers the app with FCM and hands it a token and an installation id. Here both are made on the
// device and kept in the app's preferences, so the Firebase libraries run with no request leaving
// the machine. The manifest lists this registrar, as the manifest merger lists the libraries' own.
package standin.fcm

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.installations.internal.FidListener
import com.google.firebase.installations.internal.FidListenerHandle
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FcmRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInstanceIdInternal::class.java).add(Dependency.required(FirebaseApp::class.java))
            .factory { RegistrationToken(Registration(it.get(FirebaseApp::class.java).applicationContext)) }.build(),
        Component.builder(FirebaseInstallationsApi::class.java).add(Dependency.required(FirebaseApp::class.java))
            .factory { Installation(Registration(it.get(FirebaseApp::class.java).applicationContext)) }.build()
    )
}

/** The device's registration: values made once and kept, as the phone keeps them. */
private class Registration(context: Context) {
    private val preferences = context.getSharedPreferences("standin.fcm", Context.MODE_PRIVATE)

    fun value(key: String, made: (String) -> Unit = {}): String = preferences.getString(key, null)
        ?: UUID.randomUUID().toString().replace("-", "").also { preferences.edit().putString(key, it).apply(); made(it) }

    fun delete(key: String) = preferences.edit().remove(key).apply()
}

/** The FCM registration token the messaging library asks for. */
private class RegistrationToken(private val registration: Registration) : FirebaseInstanceIdInternal {
    private val listeners = CopyOnWriteArrayList<FirebaseInstanceIdInternal.NewTokenListener>()

    override fun getId(): String = registration.value("id")
    override fun getToken(): String = registration.value("token") { token -> listeners.forEach { it.onNewToken(token) } }
    override fun getTokenTask(): Task<String> = Tasks.forResult(token)
    override fun deleteToken(senderId: String, scope: String) = registration.delete("token")
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners.add(listener)
    }
}

/** The Firebase installation (its id and auth token) that the messaging library's requests carry. */
private class Installation(private val registration: Registration) : FirebaseInstallationsApi {
    override fun getId(): Task<String> = Tasks.forResult(registration.value("id"))
    override fun getToken(forceRefresh: Boolean): Task<InstallationTokenResult> = Tasks.forResult(
        InstallationTokenResult.builder().setToken(registration.value("auth")).setTokenCreationTimestamp(System.currentTimeMillis())
            .setTokenExpirationTimestamp(System.currentTimeMillis() + 3_600_000).build()
    )
    override fun delete(): Task<Void> = Tasks.forResult<Void>(null)
    override fun registerFidListener(listener: FidListener): FidListenerHandle = FidListenerHandle {}
}
