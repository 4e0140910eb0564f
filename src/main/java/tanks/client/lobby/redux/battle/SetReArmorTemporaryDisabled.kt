/*
 * Action whose flag the reducer stores as isReArmorTemporaryDisabled, overwriting any previous
 * value.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetReArmorTemporaryDisabled(val isReArmorTemporaryDisabled: Boolean) : Action
