/*
 * Receives layout-switch notifications from the server and turns them into Redux dispatches. It
 * keeps no state of its own and reads the store only when a switch ends.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadPostListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.commons.models.layout.notify.LobbyLayoutNotifyModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class LobbyLayoutNotifyModel(private val gateway: ReduxToModelGateway<TOState>)
    : LobbyLayoutNotifyModelBase(), ObjectLoadPostListener {

    override fun objectLoadedPost() {

    }

    override fun cancelPredictedLayoutSwitch() {
    }

    /**
     * Only a switch toward BATTLE dispatches anything at its start; every other target state is
     * ignored here.
     */
    override fun beginLayoutSwitch(state: LayoutState) {
        if (state == LayoutState.BATTLE) {
            gateway.dispatch(MatchmakingActions.StartLoadingBattle)
        }
    }

    override fun endLayoutSwitch(origin: LayoutState, state: LayoutState) {
        // Arriving at MATCHMAKING navigates to lobby home, except when the battle result screen is
        // current, which then stays on screen.
        if (state == LayoutState.MATCHMAKING && gateway.store.state.screen.current != NavigationRoot.BattleResult) {
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home, false))
        }
    }
}
