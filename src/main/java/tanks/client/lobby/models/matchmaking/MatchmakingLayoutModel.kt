/*
 * Reads the matchmaking layout's init parameters once the object loads and dispatches them through
 * the gateway as one MatchmakingActions.Configure action. The show and hide view calls do nothing.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

class MatchmakingLayoutModel: MatchmakingLayoutModelBase(), ObjectLoadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    /**
     * A null holiday title or description falls back to a fixed default text, and the disabled
     * modes list is turned into a set, so any duplicates collapse.
     */
    override fun objectLoaded() {
        gateway.dispatch(
            MatchmakingActions.Configure(
                initParam.matchmakingModeRanks,
                initParam.disabledModes.toSet(),
                initParam.holidayEnabled,
                initParam.holidayTitle ?: "Holiday",
                initParam.holidayIcon,
                initParam.holidayDescription ?: "Holiday funny game",
                initParam.maxUsersInGroup,
                initParam.groupsInEventMode
            )
        )
    }

    override fun hideMatchmakingView() {}

    override fun showMatchmakingView() {}
}
