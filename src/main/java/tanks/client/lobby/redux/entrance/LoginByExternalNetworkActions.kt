package tanks.client.lobby.redux.entrance

import com.minofen.redux.Action

/**
 * A token from a social network's sign-in; the network's entrance model sends it to the server.
 */
object LoginByExternalNetworkActions {
    data class LoginOrRegisterWithFacebook(val token: String) : Action
    data class LoginOrRegisterWithVK(val token: String) : Action
    data class LoginOrRegisterWithGoogle(val token: String) : Action
}
