/*
 * Thunk that reads the quest state and, only when a prize is waiting to be taken, navigates to the
 * lobby's beginner quest screen; otherwise it dispatches nothing.
 */
package tanks.client.lobby.redux.mobilequest

import kotlin.Unit

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class MobileQuestShowRewardIfWaiting :
    Thunk<Unit>({ store ->
        if (store.state.mobileQuest.waitTakePrize) {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.BeginnerQuest))
        }
    })
