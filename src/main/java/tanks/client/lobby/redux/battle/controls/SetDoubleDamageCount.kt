/*
 * An action whose count suppliesReducer stores in doubleDamage, replacing the old value.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetDoubleDamageCount(val count: Int) : Action
