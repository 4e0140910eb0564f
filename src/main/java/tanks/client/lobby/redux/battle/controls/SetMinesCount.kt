/*
 * An action whose count replaces minesCount in the state suppliesReducer returns.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetMinesCount(val count: Int) : Action
