/*
 * Forwards matchmaking notifications to the gateway as actions, one MatchmakingActions value for
 * each of cancellation, successful registration and timeout.
 */
package tanks.client.lobby.models.matchmaking

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.notify.MatchmakingNotifyModelBase
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

class MatchmakingNotifyModel(private val gateway: ReduxToModelGateway<TOState>) :
    MatchmakingNotifyModelBase() {

    override fun registrationCancelled() {
        gateway.dispatch(MatchmakingActions.Cancelled)
    }

    /**
     * The average wait time and the mode are dropped, and only the fact of registration is
     * dispatched.
     */
    override fun userRegistrationSuccessful(avgWaitTimeInSeconds: Int, mode: MatchmakingMode) {
        gateway.dispatch(MatchmakingActions.Registered)
    }

    override fun registrationTimeout() {
        gateway.dispatch(MatchmakingActions.Timeout)
    }
}
