/*
 * Builds a Google sign-in intent and turns its result into a Redux action. enter only returns the
 * intent, so the caller must launch it with RC_SIGN_IN as the request code, because
 * onActivityResult ignores every other code. A successful result yields the account's ID token,
 * which is dispatched as a login-or-register action; an ApiException is logged and reported
 * through onError.
 */
package tanks.client.html5.mobile.lobby.components.entrance.networks

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import android.content.Intent
import androidx.fragment.app.Fragment
import com.minofen.redux.model.ReduxToModelGateway
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class LoginByGoogleAccount(private val fragment: Fragment, private val onError: () -> Unit) {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

    fun enter(): Intent? {
        // Requesting an ID token and the email on top of the default sign-in makes the result
        // carry the token that onActivityResult dispatches.
        val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken("GOOGLE_SERVER_CLIENT_ID")
                        .requestEmail()
                        .build()
        val googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity().applicationContext, gso)
        return googleSignInClient.signInIntent
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)!!
                gateway.dispatch(LoginByExternalNetworkActions.LoginOrRegisterWithGoogle(account.idToken!!))
            } catch (exception: ApiException) {
                AlternativaLogger.error(this, exception)
                onError()
            }
        }
    }

    companion object {

        val RC_SIGN_IN = 9000

    }

}
