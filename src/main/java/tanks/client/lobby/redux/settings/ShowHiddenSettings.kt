/*
 * Singleton action; settingsReducer responds by setting showHiddenSettings to true.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

object ShowHiddenSettings : Action
