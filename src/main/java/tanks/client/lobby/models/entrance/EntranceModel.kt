/*
 * Ties the entrance flow to the object's lifetime. After the object has loaded, it starts the
 * entrance sequence. On unload it navigates to the loader screen unless matchmaking or battle
 * loading is in progress. It reads the store directly for that check and sends every change
 * through the gateway.
 */
package tanks.client.lobby.models.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class EntranceModel(
    private val gateway: ReduxToModelGateway<TOState>
) : EntranceModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    private val store: Store<TOState> by ServiceDelegate(Store::class, null)

    override fun objectLoadedPost() {
        gateway.dispatch(EntranceAction.StartEntrance())
    }

    override fun objectUnloaded() {
        // While matchmaking or battle loading runs, the loader redirect is skipped so it does not
        // replace that flow's screen.
        if (!store.state.matchmaking.matchmakingAndLoadingBattleInProgress) {
            gateway.dispatch(NavigationActions.GoTo(screen = NavigationRoot.System.Loader()))
        }
    }

    /**
     * The user id sent by the server is accepted and ignored.
     */
    override fun setUserId(userId: Long) {
    }

}
