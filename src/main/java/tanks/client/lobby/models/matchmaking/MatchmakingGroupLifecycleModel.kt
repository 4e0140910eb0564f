/*
 * Forwards group lifecycle requests from the Redux store to the server: leaving the group,
 * creating one and removing a member. It only sends and dispatches nothing back, and it listens
 * only between load and unload.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.MatchmakingGroupLifecycleModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class MatchmakingGroupLifecycleModel(val gateway: ReduxToModelGateway<TOState>) : MatchmakingGroupLifecycleModelBase(),
        ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(MatchmakingGroupActions.LeaveGroup::class) {
                server.leaveGroup()
            }

            // Creation reacts to the CreateGroupSendToServer action, and the server call carries
            // no arguments.
            add(MatchmakingGroupActions.CreateGroupSendToServer::class) {
                server.createGroup()
            }

            add(MatchmakingGroupActions.RemoveUser::class)  {
                server.removeUser(it.userId)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
