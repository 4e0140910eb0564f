/*
 * Bridges the lobby redux store and the server-side friends model in both directions. On load it
 * subscribes to six friend actions, each turned into one server call carrying the action's user id
 * or uid, then sends the friend limits from init params into the store. Server callbacks about
 * duplicate requests and exceeded limits become notification actions dispatched to the store. The
 * subscription is registered under this instance, and objectUnloaded removes it with the same key.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.users.model.friends.FriendsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions.AcceptedRequest
import tanks.client.lobby.redux.friends.FriendsActions.FriendRequestByUid
import tanks.client.lobby.redux.friends.FriendsActions.RejectAllRequests
import tanks.client.lobby.redux.friends.FriendsActions.RejectRequest
import tanks.client.lobby.redux.friends.FriendsActions.RemoveFriend
import tanks.client.lobby.redux.friends.FriendsActions.SendRequestToFriends
import tanks.client.lobby.redux.friends.FriendsActions.SetLimits
import tanks.client.lobby.redux.friends.FriendsActions.ShowNotificationAcceptedLimitExceeded
import tanks.client.lobby.redux.friends.FriendsActions.ShowNotificationAlreadyInAcceptedFriends
import tanks.client.lobby.redux.friends.FriendsActions.ShowNotificationAlreadyInIncomingFriends
import tanks.client.lobby.redux.friends.FriendsActions.ShowNotificationAlreadyInOutgoingFriends
import tanks.client.lobby.redux.friends.FriendsActions.ShowNotificationIncomingLimitExceeded
import tanks.client.lobby.redux.friends.FriendsActions.ShowNotificationYourAcceptedLimitExceeded

class FriendsModel(
        val gateway: ReduxToModelGateway<TOState>
): FriendsModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        // Subscribing with this as the key lets objectUnloaded remove exactly these handlers
        // through gateway.unsubscribe(this).
        gateway.subscribe(this) { sub ->
            sub.add(RemoveFriend::class) { p -> server.breakItOff(p.userId) }
            sub.add(RejectRequest::class) { p -> server.reject(p.userId) }
            // RejectAllRequests carries no id, so its handler ignores the action and calls
            // rejectAll.
            sub.add(RejectAllRequests::class) { server.rejectAll() }
            sub.add(AcceptedRequest::class) { p ->server.accept(p.userId) }
            // Only this action sends the string uid to the server; the other handlers send the
            // numeric userId.
            sub.add(FriendRequestByUid::class) { p ->server.addByUid(p.uid) }
            sub.add(SendRequestToFriends::class) { p ->server.add(p.userId) }
        }

        // Limits come from initParam, so the store learns acceptedLimit and incomingLimit only
        // once this object has loaded.
        gateway.dispatch(SetLimits(
                initParam.acceptedLimit,
                initParam.incomingLimit
        ))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    /**
     * The server's confirmation of an accepted request dispatches nothing, so the store gets no
     * update from this callback.
     */
    override fun acceptSuccess(userId: Long) {
    }

    override fun friendRequestSent(uid: String, userId: Long) {
    }

    override fun alreadyInAcceptedFriends(uid: String, userId: Long) {
        gateway.dispatch(ShowNotificationAlreadyInAcceptedFriends(uid))
    }

    override fun alreadyInIncomingFriends(uid: String, userId: Long) {
        // Only this notification carries userId as well as uid; the other "already in"
        // notifications get the uid alone.
        gateway.dispatch(ShowNotificationAlreadyInIncomingFriends(uid, userId))
    }

    override fun alreadyInOutgoingFriends(uid: String, userId: Long) {
        gateway.dispatch(ShowNotificationAlreadyInOutgoingFriends(uid))
    }

    override fun incomingLimitExceeded() {
        // This callback has no arguments, so the action is dispatched as a plain object with no
        // payload, as in yourAcceptedLimitExceeded.
        gateway.dispatch(ShowNotificationIncomingLimitExceeded)
    }

    override fun acceptedLimitExceeded(uid: String, userId: Long) {
        gateway.dispatch(ShowNotificationAcceptedLimitExceeded(uid))
    }

    override fun yourAcceptedLimitExceeded() {
        gateway.dispatch(ShowNotificationYourAcceptedLimitExceeded)
    }
}
