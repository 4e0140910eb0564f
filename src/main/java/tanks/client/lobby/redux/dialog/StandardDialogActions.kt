/*
 * Defines the actions that change a standard dialog's state, and the reducer that applies them. A
 * dispatcher passes any action with the current StandardDialogState to reduce, which returns a
 * copy with only the affected fields changed. Unknown actions return the same state object.
 * Configure replaces the whole setup at once, while the smaller actions each adjust one field, so
 * Configure must come before any per-button edits or it will overwrite them.
 */
package tanks.client.lobby.redux.dialog

import android.view.View
import com.minofen.redux.Action

object StandardDialogActions {
    /**
     * Every field has a default, so a Configure with no arguments clears all texts, sounds, styles
     * and disabled buttons, hides the close button and installs a listener that does nothing.
     */
    class Configure(
        val title: CharSequence = "",
        val isCloseButtonShow: Boolean = false,
        val closeButtonImageResource: Int = 0,
        val textOnButtons: Map<StandardDialogButton, String> = emptyMap(),
        val soundEffect: Map<StandardDialogButton, Int> = emptyMap(),
        val textStyleOnButtons: Map<StandardDialogButton, Int> = emptyMap(),
        val onClickListener: (button: StandardDialogButton, view: View) -> Unit = { _, _ -> },
        val hideDialogOnButtonClick: Boolean = true,
        val hideDialogOnCloseButtonClick: Boolean = true,
        val closeDialogByBackgroundClick: Boolean = true,
        val disabledButtons: Set<StandardDialogButton> = emptySet(),
        val hideDialogVerticalFade: Boolean = false
    ) : Action

    data class UIShowStatus(val show: Boolean) : Action
    class SetTextOnButton(
        val button: StandardDialogButton,
        val text: String
    ) : Action

    class SetOnClickListener(val onClickListener: (button: StandardDialogButton, view: View) -> Unit) : Action

    class DisableButton(val button: StandardDialogButton) : Action
    class EnableButton(val button: StandardDialogButton) : Action

    /**
     * The action is typed Any so that every dispatched action can be passed in; the branch is
     * chosen by the runtime type.
     */
    fun reduce(action: Any, state: StandardDialogState): StandardDialogState {
        return when (action) {
            is Configure -> {
                state.copy(
                    title = action.title,
                    isCloseButtonShow = action.isCloseButtonShow,
                    closeButtonImageResource = action.closeButtonImageResource,
                    textOnButtons = action.textOnButtons,
                    soundEffect = action.soundEffect,
                    textStyleOnButtons = action.textStyleOnButtons,
                    onClickListener = action.onClickListener,
                    hideDialogOnButtonClick = action.hideDialogOnButtonClick,
                    hideDialogOnCloseButtonClick = action.hideDialogOnCloseButtonClick,
                    closeDialogByBackgroundClick = action.closeDialogByBackgroundClick,
                    disabledButtons = action.disabledButtons,
                    hideDialogVerticalFade = action.hideDialogVerticalFade
                )
            }
            is UIShowStatus -> {
                state.copy(uiShowStatus = action.show)
            }
            is SetTextOnButton -> {
                // The map is copied before writing so the previous state's map stays unchanged; an
                // existing entry is overwritten, e.g. FIRST "OK" then SetTextOnButton(FIRST,
                // "Yes") leaves just "Yes".
                val textsOnButtons = state.textOnButtons.toMutableMap()
                textsOnButtons[action.button] = action.text
                state.copy(textOnButtons = textsOnButtons)
            }
            is SetOnClickListener -> {
                state.copy(onClickListener = action.onClickListener)
            }
            is DisableButton -> {
                // Set plus builds a new set, so disabling a button that is already disabled leaves
                // the contents unchanged.
                val newDisabledButtons = state.disabledButtons + action.button
                state.copy(disabledButtons = newDisabledButtons)
            }
            is EnableButton -> {
                // Removing a button that is not in the set leaves the contents unchanged.
                val newDisabledButtons = state.disabledButtons - action.button
                state.copy(disabledButtons = newDisabledButtons)
            }
            else -> state
        }
    }
}
