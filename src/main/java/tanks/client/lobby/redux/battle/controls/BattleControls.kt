/*
 * Returns action.layout for SetControlsLayout and otherwise the same state instance.
 */
package tanks.client.lobby.redux.battle.controls

fun controlsLayoutReducer(action: Any, state: ControlsLayout): ControlsLayout {
        if (action is SetControlsLayout) return action.layout

        return state
}
