/*
 * An action whose count replaces nitroCount in the state suppliesReducer returns.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetNitroCount(val count: Int) : Action
