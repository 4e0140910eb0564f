/*
 * A back action first hides any open dialog, and only when none is shown falls through to
 * navigation history.
 */
package tanks.client.lobby.redux.navigation

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

object GoBack: Thunk<Unit>({
    if(it.state.dialogState.current != DialogType.NONE) {
        it.dispatch(DialogActions.Hide)
    } else {
        NavigationActions.goBack(it)
    }
})
