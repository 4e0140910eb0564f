/*
 * Reducer for the app rating dialog: one action raises the show flag, one stores a rating, and the
 * shown notice resets both fields.
 */
package tanks.client.lobby.redux.home

import com.minofen.redux.Action

object AppRatingActions {

    object ShowAppRatingDialog : Action
    data class SetAppRating(val rating: Int) : Action
    object AppRatingDialogShown : Action
    object UserSwitchedToMarket : Action

    /**
     * Any unmatched action, such as UserSwitchedToMarket, returns the same state.
     */
    fun reduce(action: Any, state: AppRatingState) = when (action) {
        is ShowAppRatingDialog -> state.copy(
            showAppRatingDialog = true
        )
        is SetAppRating -> state.copy(
            appRating = action.rating
        )
        AppRatingDialogShown -> AppRatingState() // move state to initial state after AppRatingDialog shown
        else -> state
    }

}
