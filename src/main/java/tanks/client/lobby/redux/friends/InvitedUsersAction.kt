/*
 * Defines the invited-users actions and a reducer that stores the invite link or user list they
 * carry. Any other action, including Load, leaves the state unchanged.
 */
package tanks.client.lobby.redux.friends

import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData

object InvitedUsersAction {
    object Load : Action
    data class SetInviteLink(val inviteLink: String) : Action
    /**
     * The reducer replaces the whole list rather than merging it.
     */
    data class SetInvitedUsers(val users: List<ReferralIncomeData>) : Action

    fun reduce(action: Any, state: InvitedUsers): InvitedUsers {
        var newState = state

        when (action){
            is SetInviteLink -> newState = newState.copy(inviteLink = action.inviteLink)
            is SetInvitedUsers -> newState = newState.copy(users = action.users)
        }

        return newState
    }
}
