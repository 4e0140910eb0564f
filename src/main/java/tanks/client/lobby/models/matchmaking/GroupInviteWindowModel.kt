/*
 * Connects the group invite window to the Redux store in both directions. After load, it listens
 * for group initialization and for allowed-user updates, and asks the server to prepare the window
 * when the local user leads the group. The server answers through show, and its friend and clan
 * lists go back into the store. The subscription is keyed on this instance and is dropped on
 * unload.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow.GroupInviteWindowModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class GroupInviteWindowModel(val gateway: ReduxToModelGateway<TOState>) : GroupInviteWindowModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(MatchmakingGroupActions.InitMatchmakingGroup::class)
            {
                if (MatchmakingGroupActions.isLocalAndLeader(it.members))
                    server.prepareToShow()
            }
            add(MatchmakingGroupActions.UpdateAllowedGroupUsers::class)
            {
                // This action carries no member list, so leadership is checked against the members
                // already held in the store.
                if (MatchmakingGroupActions.isLocalAndLeader(gateway.store.state.matchmakingGroup.members))
                    server.prepareToShow()
            }
        }
    }

    override fun show(allowedFromFriends: List<Long>, allowedFromClan: List<Long>) {
        // toSet collapses any duplicate user IDs the server sends before they reach the store.
        gateway.dispatch(MatchmakingGroupActions.SetAllowedFromFriends(allowedFromFriends.toSet()))
        gateway.dispatch(MatchmakingGroupActions.SetAllowedFromClan(allowedFromClan.toSet()))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
