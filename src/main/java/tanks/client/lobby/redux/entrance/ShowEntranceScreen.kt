/*
 * Thunk that moves navigation to the entrance screen's sign-in method choice with one GoTo
 * dispatch.
 */
package tanks.client.lobby.redux.entrance

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class ShowEntranceScreen : Thunk<Unit>({
    it.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.ChooseMethod))
})
