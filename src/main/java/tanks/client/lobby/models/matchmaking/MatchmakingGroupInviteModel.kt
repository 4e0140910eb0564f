/*
 * Relays group invitation traffic between the Redux store and the server. After load, accept,
 * reject and invite actions from the store become server calls. The server's replies arrive
 * through the overrides below and are dispatched back as store actions. Every rejection variant
 * becomes one RejectedInviteToGroup action that differs only by its ReasonReject value. Unloading
 * removes the subscription.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.invite.MatchmakingGroupInviteModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.matchmaking.ReasonReject

class MatchmakingGroupInviteModel(val gateway: ReduxToModelGateway<TOState>) : MatchmakingGroupInviteModelBase(),
        ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(MatchmakingGroupActions.AcceptInvite::class) {
                server.accept(it.localUserId)
            }

            add(MatchmakingGroupActions.RejectInvite::class) {
                server.reject(it.localUserId)
            }

            add(MatchmakingGroupActions.Invite::class) {
                server.sendInvite(it.userId)
            }
        }
    }

    override fun accepted(user: Long) {
        gateway.dispatch(MatchmakingGroupActions.AcceptedInviteToGroup(user))
    }

    /**
     * This callback and the three rejection callbacks below keep the user ID and add the reason
     * that tells them apart, so reducers handle a single action type.
     */
    override fun rejectInvitationToGroupDisabled(user: Long) {
        gateway.dispatch(MatchmakingGroupActions.RejectedInviteToGroup(user, ReasonReject.INVITATION_DISABLED))
    }

    override fun rejectUserAlreadyInGroup(user: Long) {
        gateway.dispatch(MatchmakingGroupActions.RejectedInviteToGroup(user, ReasonReject.ALREADY_IN_GROUP))
    }

    override fun rejectUserOffline(user: Long) {
        gateway.dispatch(MatchmakingGroupActions.RejectedInviteToGroup(user, ReasonReject.OFFLINE))
    }

    override fun rejected(user: Long) {
        gateway.dispatch(MatchmakingGroupActions.RejectedInviteToGroup(user, ReasonReject.REJECT))
    }

    /**
     * This is the incoming counterpart of server.sendInvite: the ID received is the leader who
     * invited the local user, and it is dispatched as InvitedToGroup.
     */
    override fun sendInvite(leader: Long) {
        gateway.dispatch(MatchmakingGroupActions.InvitedToGroup(leader))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
