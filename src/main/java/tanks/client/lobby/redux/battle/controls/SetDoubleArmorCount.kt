/*
 * An action whose count suppliesReducer writes into the doubleArmor field.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetDoubleArmorCount(val count: Int) : Action
