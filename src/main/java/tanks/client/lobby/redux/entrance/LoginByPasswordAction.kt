/*
 * Holds the password-login actions and a pure reducer that turns each one into a new
 * LoginByPasswordState through copy. Setters change one property, and editing the login or
 * password also clears the status. ResetStatus clears only the status, and the entrance-wide reset
 * rebuilds the defaults.
 */
package tanks.client.lobby.redux.entrance

import com.minofen.redux.Action

object LoginByPasswordAction {
    data class SetLogin(val login: String) : Action
    data class SetPassword(val password: String) : Action
    data class SetRememberMe(val rememberMe: Boolean) : Action
    data class SetStatus(val byPasswordStatus: LoginByPasswordStatus) : Action
    /**
     * The hash logins, Login and both 2FA code submissions have no branch in reduce, so reducing
     * them leaves the state unchanged.
     */
    data class LoginViaHash(val hash: String) : Action
    data class LoginViaSingleHash(val hash: String) : Action
    object Login : Action
    data class Login2FA(val code: String) : Action
    data class ExternalPartnersLogin2FA(val code: String) : Action
    data class EntranceViaExternalPartners(val isExternalPartners: Boolean) : Action
    data class ValidationPassword2FA(val validationPassword2FA: Boolean) : Action
    data class SetPassword2FA(val password2FA: String) : Action
    object ResetStatus : Action

    /**
     * Takes Any so that actions from other groups, such as EntranceAction.Reset, can pass through;
     * any unmatched action returns the same state instance.
     */
    fun reduce(action: Any, state: LoginByPasswordState): LoginByPasswordState {
        // Editing a field turns a WRONG_PASSWORD status back into NONE, so the stale error
        // disappears.
        return when (action) {
            is SetLogin -> state.copy(
                login = action.login,
                status = LoginByPasswordStatus.NONE
            )
            is SetPassword -> state.copy(
                password = action.password,
                status = LoginByPasswordStatus.NONE
            )
            is SetRememberMe -> state.copy(rememberMe = action.rememberMe)
            is SetStatus -> state.copy(status = action.byPasswordStatus)
            is ValidationPassword2FA -> state.copy(validationPassword2FA = action.validationPassword2FA)
            is SetPassword2FA -> state.copy(password2FA = action.password2FA)
            is EntranceViaExternalPartners -> state.copy(entranceViaExternalPartners = action.isExternalPartners)
            is EntranceAction.Reset -> LoginByPasswordState()
            is ResetStatus -> state.copy(status = LoginByPasswordStatus.NONE)
            else -> state
        }
    }
}
