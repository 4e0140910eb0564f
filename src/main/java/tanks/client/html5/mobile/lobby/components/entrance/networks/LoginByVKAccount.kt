/*
 * Wraps the VK SDK login in one shared object. isActive decides from the device language whether
 * VK login is offered, enter opens the SDK login, and onActivityResult turns the returned result
 * into a Redux action or an onError call. Unlike the other login helpers, the error callback is
 * passed with each result rather than held.
 */
package tanks.client.html5.mobile.lobby.components.entrance.networks

import alternativa.ServiceDelegate
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.minofen.redux.model.ReduxToModelGateway
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

object LoginByVKAccount {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

    private val allowedLangs = arrayOf("ru", "uk", "be", "bg", "lv", "et", "sr", "sl", "hy", "ka")

    fun isActive(context: Context): Boolean {
        for (lang in allowedLangs) {
            // The check is a substring match on the language code, so a device language of uk
            // returns true and en falls through to false.
            if (context.resources.configuration.locale.language.contains(lang)) {
                return true
            }
        }
        return false
    }

    fun enter(activity: Activity) {
        VKSdk.login(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onError: () -> Unit) {
        VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {

            override fun onResult(res: VKAccessToken) {
                gateway.dispatch(LoginByExternalNetworkActions.LoginOrRegisterWithVK(res.accessToken))
            }

            override fun onError(error: VKError) {
                onError()
            }

        })
    }

}
