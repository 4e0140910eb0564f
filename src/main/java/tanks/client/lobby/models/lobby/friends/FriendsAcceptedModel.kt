/*
 * Mirrors the accepted friends list into the Redux store. On load the whole initial user list is
 * added in one action. After that, onAdding wraps its single id in a one-element list so it can
 * reuse the bulk add action, while onRemoved dispatches a removal for one id.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.users.model.friends.accepted.FriendsAcceptedModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsAcceptedModel(val gateway: ReduxToModelGateway<TOState>) : FriendsAcceptedModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        val users = initParam.users
        gateway.dispatch(FriendsActions.AddUsersToAccepted(users))
    }

    override fun onAdding(userId: Long) {
        gateway.dispatch(FriendsActions.AddUsersToAccepted(listOf(userId)))
    }

    override fun onRemoved(userId: Long) {
        gateway.dispatch(FriendsActions.RemoveUserFromAccepted(userId))
    }
}
