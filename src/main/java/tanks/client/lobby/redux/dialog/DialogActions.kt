/*
 * Drives dialog navigation in the lobby store. Show, Hide and ShowWithoutHistory are thunks that
 * read dialogState and dispatch plain actions, which reduce applies as copies of DialogState. Show
 * records the current dialog on backStack before switching, Hide returns to the last recorded one,
 * and ShowWithoutHistory switches without recording anything.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action
import tanks.client.lobby.redux.Thunk

object DialogActions {
  object StartDialogConfiguration : Action

  class Show(val type: DialogType) : Thunk<Unit>({ store ->
    // A dialog shown again over itself (its content configuring it) adds no step back.
    if (store.state.dialogState.current != type) store.dispatch(PushBackStack(store.state.dialogState.current))
    store.dispatch(SetCurrent(type))
  }) {
    override fun toString() = type.toString()
  }

  object Hide : Thunk<Unit>({ store ->
    if (store.state.dialogState.backStack.lastOrNull().let { it != null && it != DialogType.NONE }) {
      // The last entry is read before PopBackStack, so the pop cannot lose the dialog to restore.
      store.state.dialogState.backStack.last().let { type ->
        store dispatch PopBackStack
        store dispatch SetCurrent(type)
      }
    } else {
      // An empty stack, or none under the last dialog, means a full Reset, which also clears
      // isDialogConfiguring.
      store dispatch Reset
    }
  })

  class ShowWithoutHistory(val type: DialogType) : Thunk<Unit>({ store ->
    store dispatch SetCurrent(type)
  })

  /**
   * The reducer drops every occurrence of the type, not just the newest one.
   */
  class DeleteFromBackStack(val type: DialogType) : Action

  object Reset : Action

  class SetCurrent(val type: DialogType) : Action {
    override fun toString() = type.toString()
  }

  class PushBackStack(val type: DialogType) : Action

  object PopBackStack : Action

  fun reduce(action: Any, state: DialogState): DialogState {
    return with(state) {
      when(action) {
        is StartDialogConfiguration ->
          copy(isDialogConfiguring = true)
        is SetCurrent ->
          copy(current = action.type)
        is PushBackStack ->
          copy(backStack = this.backStack + action.type)
        is PopBackStack ->
          copy(backStack = this.backStack.dropLast(1))
        is DeleteFromBackStack ->
          copy(backStack = this.backStack.filter { it != action.type })
        is Reset ->
          DialogState()
        else -> this
      }
    }
  }
}
