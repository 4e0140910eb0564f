/*
 * Connects the China SDK's login callback to the server while this object is loaded. On load, the
 * SDK gets a callback that posts each login payload through the platform handler to server.login.
 * On unload, an empty callback replaces it.
 */
package tanks.client.lobby.models.entrance.networks

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.handler.PlatformHandler
import android.util.Log
import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.multiplatform.partners.impl.china.auth.ChinaSDKEntranceModelBase

class ChinaSDKEntrance : ChinaSDKEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    override fun objectLoaded() {
        // SDK login data is passed to the server through the platform handler
        val onLogin = { data: String -> server.login(data) }
        val onLoginWrapper = getFunctionWrapper(onLogin)

        // The SDK callback does not call login itself: it hands the wrapped call to handler.post.
        ChinaSDKService.setLoginHandler { data -> handler.post { onLoginWrapper(data) } }
    }

    override fun objectUnloaded() {
        // The empty callback keeps SDK logins that arrive after unload from reaching this object's
        // server.
        ChinaSDKService.setLoginHandler { }
        // onUserLogin is only called while the service reports itself active.
        if (ChinaSDKService.isActive) {
            ChinaSDKService.onUserLogin()
        }
    }

    override fun expiredToken() {
        Log.e("", "token expired")
    }

    override fun setUnknownUserId() {}
}
