/*
 * Reducer for the rank-up dialog: each ShowAvailableItems appends its items,
 * UserActions.UpdateRank marks the dialog to show after returning to the lobby, and
 * RankUpDialogShown clears everything.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action
import tanks.client.lobby.redux.user.UserActions

object RankUpDialogActions {
    data class ShowAvailableItems(val items: List<GarageItemInfoWithResistance>) : Action
    object RankUpDialogShown : Action

    fun reduce(action: Any, state: RankUpDialogState): RankUpDialogState =
            when (action) {
                is ShowAvailableItems -> state.copy(
                        availableItems = state.availableItems + action.items
                )
                is UserActions.UpdateRank -> state.copy(showRankUpDialogAfterReturningToLobby = true)
                is RankUpDialogShown -> RankUpDialogState()
                else -> state
            }
}
