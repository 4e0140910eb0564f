/*
 * Starts a Facebook login from a fragment and turns its outcome into a Redux action. enter clears
 * any current session, registers a callback on this class's own CallbackManager and opens the
 * login flow, asking only for the email permission. The host must pass its activity results to
 * onActivityResult, which hands them to that CallbackManager so the callback fires. Success
 * dispatches the access token string as a login-or-register action, while cancel and failure both
 * end in onError.
 */
package tanks.client.html5.mobile.lobby.components.entrance.networks

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import android.content.Intent
import androidx.fragment.app.Fragment
import com.minofen.redux.model.ReduxToModelGateway
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class LoginByFacebookAccount(
        private val fragment: Fragment,
        private val onError: () -> Unit
) {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

    private val callbackManager = CallbackManager.Factory.create()

    fun enter() {
        val loginManager = LoginManager.getInstance()
        // Logging out first makes the flow start without the previous session; if this throws, the
        // exception is only logged and the login still goes ahead.
        tryLogout(loginManager)
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                gateway.dispatch(LoginByExternalNetworkActions.LoginOrRegisterWithFacebook(result.accessToken.token))
            }

            override fun onCancel() = onError()

            override fun onError(error: FacebookException) {
                AlternativaLogger.error(this, error)
                onError()
            }

        })
        loginManager.logInWithReadPermissions(fragment, listOf("email"))
    }

    private fun tryLogout(loginManager: LoginManager) {
        try {
            loginManager.logOut()
        } catch (ex: Throwable) {
            AlternativaLogger.warn(this, ex)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

}
