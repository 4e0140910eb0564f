/*
 * Defines the invite actions and a reducer over InviteState. The reducer returns an updated copy
 * for a matching action and returns the given state unchanged for any other action.
 */
package tanks.client.lobby.redux.entrance

import com.minofen.redux.Action

object InviteAction {
    data class SetInviteNeed(val inviteNeed: Boolean) : Action
    data class SetInviteStatus(val inviteStatus: InviteStatus, val existUid: String? = null): Action
    data class ApplyInvite(val invite: String)  : Action
    object InviteAccepted  : Action

    fun reduce(action: Any, state: InviteState) : InviteState{
        var res = state

        if (action is SetInviteNeed)
            res = res.copy(isInviteNeed = action.inviteNeed)
        else if (action is SetInviteStatus)
            // inviteAccepted becomes true only when the new status is FREE; any other status sets
            // it back to false.
            res = res.copy(status = action.inviteStatus, existsUid = action.existUid, inviteAccepted = action.inviteStatus == InviteStatus.FREE)
        else if (action is ApplyInvite)
            // Applying a new invite resets the status to UNKNOWN and clears any earlier existsUid,
            // but leaves inviteAccepted as it was.
            res = res.copy(invite = action.invite, status = InviteStatus.UNKNOWN, existsUid = null)
        else if (action is InviteAccepted)
            res = res.copy(inviteAccepted = true)

        return res
    }
}
