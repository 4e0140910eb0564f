/*
 * Redux action carrying a login and password pair as plain strings.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class BindAccount(val login: String, val password: String): Action
