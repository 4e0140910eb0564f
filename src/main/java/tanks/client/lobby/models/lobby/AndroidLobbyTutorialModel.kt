/*
 * Seeds the lobby tutorial state in the Redux store from the server's init parameters on load,
 * then reports each passed step back to the server. The step is sent as its enum ordinal, so
 * reordering the step enum changes the numbers the server receives.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions

class AndroidLobbyTutorialModel(val gateway: ReduxToModelGateway<TOState>) : AndroidLobbyTutorialModelBase(),
        ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.dispatch(LobbyTutorialActions.Initialize(
                lastStep = initParam.lastStep,
                turretId = initParam.turret,
                hullId = initParam.hull))

        gateway.subscribe(this) {
            add(LobbyTutorialActions.ObservedPassStep::class) { action ->
                server.passStep(action.step.ordinal)
            }
        }
    }

    /**
     * After unsubscribing, ObservedPassStep actions no longer reach the server.
     */
    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
