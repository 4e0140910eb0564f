/*
 * Connects the password login form in the redux store to the server. On load it subscribes to the
 * Login and Login2FA actions, sending the stored credentials or the entered code, and it
 * unsubscribes on unload. Server replies arrive as callbacks that dispatch a status, a validation
 * result or the 2FA screen. A wrong password also fetches a new captcha when the login form has
 * captcha enabled.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation
import projects.tanks.multiplatform.entrance.model.entrance.login.LoginModelBase
import tanks.client.html5.lobby.models.captcha.ICaptcha
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus
import tanks.client.lobby.redux.entrance.ShowEntranceScreenFor2FA

class LoginModel(
    private val gateway: ReduxToModelGateway<TOState>
) : LoginModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(LoginByPasswordAction.Login::class) {
                // Credentials are read from the store when the action arrives, not from the action
                // itself, so the form state must be set before Login is dispatched.
                val loginByPassword = gateway.store.state.loginByPassword
                server.login(loginByPassword.login, loginByPassword.password, loginByPassword.rememberMe)
            }
            add(LoginByPasswordAction.Login2FA::class) { server.login2FA(it.code) }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun wrongPassword() {
        gateway.dispatch(LoginByPasswordAction.SetStatus(LoginByPasswordStatus.WRONG_PASSWORD))
        if (isCaptchaRequired()) {
            // The captcha model is obtained by adapting the object currently held by Model to
            // ICaptcha.
            val icaptcha = Model.currentObject.adapt(ICaptcha::class)
            icaptcha.getNewCaptcha(CaptchaLocation.LOGIN_FORM)
        }

    }

    /**
     * True only when LOGIN_FORM is among the enabled captcha locations, so an empty list means no
     * new captcha is requested.
     */
    private fun isCaptchaRequired() =
        gateway.store.state.captchaState.enableCaptchaLocations.contains(CaptchaLocation.LOGIN_FORM)

    override fun request2FaCode() {
        gateway.dispatch(ShowEntranceScreenFor2FA())
    }

    override fun wrong2FaCode() {
        // false marks the entered code as invalid in the store.
        gateway.dispatch(LoginByPasswordAction.ValidationPassword2FA(false))
    }

}
