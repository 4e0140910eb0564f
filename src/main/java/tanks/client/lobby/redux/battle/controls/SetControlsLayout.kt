/*
 * An action whose layout controlsLayoutReducer returns directly as the new state.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetControlsLayout(val layout: ControlsLayout) : Action
