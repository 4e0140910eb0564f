/*
 * Reduces modal actions into a new ModalScreen whose queue keeps arrival order and whose current
 * entry is reset to the queue head after each handled action.
 */
package tanks.client.lobby.redux.navigation

import com.minofen.redux.Action

object ModalActions {
    fun reduce(action: Any, screen: ModalScreen): ModalScreen {
        var newScreen = screen
        newScreen = when (action) {
            is AddModal -> {
                // Appending does not check for duplicates, so adding A to [A] gives [A, A] with A
                // current.
                val newModalQueue = newScreen.modalQueue + action.screenId
                newScreen.copy(
                    current = newModalQueue.firstOrNull(),
                    modalQueue = newModalQueue
                )
            }
            is RemoveModal -> {
                // List minus drops only the first match, so removing A from [A, B, A] leaves [B,
                // A] and makes B current.
                val newModalQueue = newScreen.modalQueue - action.screenId
                newScreen.copy(
                    current = newModalQueue.firstOrNull(),
                    modalQueue = newModalQueue
                )
            }
            is RemoveCurrent -> {
                // With nothing current, the screen is returned unchanged.
                newScreen.current?.let {
                    val newModalQueue = newScreen.modalQueue - it
                    newScreen.copy(
                        current = newModalQueue.firstOrNull(),
                        modalQueue = newModalQueue
                    )
                } ?: newScreen
            }
            else -> newScreen
        }
        return newScreen
    }

    data class AddModal(val screenId: ModalScreenId) : Action
    data class RemoveModal(val screenId: ModalScreenId) : Action
    object RemoveCurrent : Action
}
