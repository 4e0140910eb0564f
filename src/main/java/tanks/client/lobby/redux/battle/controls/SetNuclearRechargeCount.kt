/*
 * An action whose count suppliesReducer stores as nuclearRechargeCount, replacing the old value.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetNuclearRechargeCount(val count: Int) : Action
