/*
 * Defines the battle view's actions and the reducer that maps each one to a new BattleViewState.
 * Init resets to defaults, the renderer is stored or cleared, and visibility is kept as a set of
 * hidden elements. Hiding an element adds it to the set and showing one removes it. Any action the
 * reducer does not match returns the state unchanged, and that includes both audio actions.
 */
package tanks.client.lobby.redux.battle

import alternativa.engine3d.android.GLSurfaceViewRenderer

import android.graphics.PointF

import com.minofen.redux.Action

object BattleViewActions {

    object Init : Action
    data class SetBattleView(val renderer: GLSurfaceViewRenderer) : Action
    object DestroyBattleView : Action
    data class SetBattleAudioVolume(val volume: Float,
                                    val transitionTime: Int = 100,
                                    val delayInMs: Int = 0) : Action
    object DestroyBattleAudio : Action
    data class SetVisibility(val visible: Boolean, val element: BattleViewElement) : Action
    data class SetElementsVisibility(val visible: Boolean, val elements: List<BattleViewElement>) : Action
    object ResetElementsVisibility : Action
    data class SetJoystickPosition(val position: PointF) : Action
    object ResetJoystickPosition : Action


    fun reduce(action: Any, state: BattleViewState): BattleViewState {

        var newState = state

        if (action is Init) {
            newState = BattleViewState()
        } else if (action is SetBattleView) {
            newState = newState.copy(
                    renderer = action.renderer)
        } else if (action is SetVisibility) {
            newState = newState.copy(invisibleElements = updateInvisibleElements(action, state))
        } else if (action is SetElementsVisibility) {
            newState = newState.copy(invisibleElements = updateInvisibleElements(action, state))
        } else if (action is ResetElementsVisibility) {
            newState = newState.copy(invisibleElements = emptySet())
        } else if (action is SetJoystickPosition) {
            // A new PointF is built because PointF is mutable, so later changes to the action's
            // point cannot alter the stored state.
            newState = newState.copy(joystickPosition = PointF(action.position.x, action.position.y))
        } else if (action is ResetJoystickPosition) {
            newState = newState.copy(joystickPosition = null)
        } else if (action is DestroyBattleView) {
            newState = newState.copy(
                    renderer = null)
        }

        return newState
    }

    /**
     * For example, hidden {Menu} with SetVisibility(false, Message) gives {Menu, Message}, and
     * SetVisibility(true, Menu) then gives {Message}. Repeating an action changes nothing because
     * the result is a set.
     */
    private fun updateInvisibleElements(action: SetVisibility, state: BattleViewState): Set<BattleViewElement> = if (action.visible) {
        state.invisibleElements - action.element
    } else {
        state.invisibleElements + action.element
    }

    /**
     * Set minus or plus a list removes or adds every listed element at once.
     */
    private fun updateInvisibleElements(action: SetElementsVisibility, state: BattleViewState): Set<BattleViewElement> = if (action.visible) {
        state.invisibleElements - action.elements
    } else {
        state.invisibleElements + action.elements
    }
}
