/*
 * Payload-free singleton action, so all dispatches share one instance and compare equal.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

object OpenSettings : Action
