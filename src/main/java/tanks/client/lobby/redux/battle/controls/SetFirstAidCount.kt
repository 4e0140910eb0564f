/*
 * An action whose count suppliesReducer stores as firstAidCount, negatives included.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetFirstAidCount(val count: Int) : Action
