/*
 * Thunk that sends navigation straight to the entrance screen's two-factor login step with one
 * GoTo dispatch.
 */
package tanks.client.lobby.redux.entrance

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class ShowEntranceScreenFor2FA : Thunk<Unit>({
    it.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.Login2FA))
})
