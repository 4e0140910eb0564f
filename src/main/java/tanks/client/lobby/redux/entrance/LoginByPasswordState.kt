/*
 * Immutable password-login form state; by default the fields are empty, remember-me and 2FA
 * validation are on, the status is NONE and external-partner entrance is off.
 */
package tanks.client.lobby.redux.entrance

data class LoginByPasswordState(
    val login: String = "",
    val password: String = "",
    val rememberMe: Boolean = true,
    val status: LoginByPasswordStatus = LoginByPasswordStatus.NONE,
    val password2FA: String = "",
    val validationPassword2FA: Boolean = true,
    val entranceViaExternalPartners: Boolean = false
)
