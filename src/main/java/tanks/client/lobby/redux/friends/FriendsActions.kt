/*
 * Defines the friends panel's actions for a Redux-style store: plain Action objects that reduce()
 * folds into an immutable Friends state through copy(), and Thunk subclasses that run against the
 * whole store and dispatch further actions. A user search flows from FindUser to
 * UidCheckAction.Validate, and the resulting UidCheckAction.SetValidationStatus is turned into a
 * UserSearchState by reduce(). The notification thunks look up localized texts, put the uid in
 * place of UID_TEMPLATE and dispatch them to the notification slice. Actions that reduce() does
 * not match, such as FriendRequestByUid or RemoveFriend, return the state unchanged here.
 */
package tanks.client.lobby.redux.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.Action
import com.minofen.redux.Store
import platform.multiplatform.models.commons.types.ValidationStatus
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.NotificationType
import tanks.client.lobby.redux.user.UidCheckAction

object FriendsActions {
    /**
     * Shared by every notification thunk below for localized text lookup.
     */
    internal val localeService by ServiceDelegate(LocalizationService::class, null)

    object Open : Action
    object Close : Action
    data class ChangeFriendAddFindState(val state: UserSearchState) : Action

    /**
     * Sends the request first, then hides the search panel, so the panel closes even though the
     * request's outcome arrives later.
     */
    internal data class AddFriend(val uid: String) : Thunk<Unit>(Dispatcher@{ store ->
        store.dispatch(FriendRequestByUid(uid))
        store.dispatch(ChangeFriendAddFindState(UserSearchState.HIDDEN))
    })

    internal data class FindUser(val uid: String) : Thunk<Unit>(dispatch@{ store ->
        if (uid.isBlank()) {
            store.dispatch(ChangeFriendAddFindState(UserSearchState.SEARCHING))
            return@dispatch
        }
        // Searching for one's own uid is reported as NOT_FOUND locally, so a player cannot find
        // and add themselves and no validation is sent.
        if (uid == store.state.user.uid) {
            store.dispatch(ChangeFriendAddFindState(UserSearchState.NOT_FOUND))
            return@dispatch
        }
        // The answer comes back as UidCheckAction.SetValidationStatus, which reduce() maps to
        // FOUND or NOT_FOUND.
        store.dispatch(UidCheckAction.Validate(uid))
    })

    data class ShowContextMenu(val user: FriendsContextMenuUser) : Action
    object HideContextMenu : Action

    data class SetLimits(val acceptedLimit: Int, val incomingLimit: Int) : Action

    internal data class AddUsersToAccepted(val usersId: List<Long>) : Action
    internal data class AddUsersToNewAccepted(val usersId: List<Long>) : Action
    internal data class SendRequestRemoveUsersFromNewAccepted(val userId: Long) : Action
    internal data class RemoveUserFromNewAccepted(val userId: Long) : Action
    internal data class RemoveUserFromAccepted(val userId: Long) : Action
    internal data class RemoveFriend(val userId: Long) : Action
    internal data class FriendRequestByUid(val uid: String) : Action
    internal data class AddUsersToIncoming(val usersId: List<Long>) : Action
    internal data class AddUsersToNewIncoming(val usersId: List<Long>) : Action
    internal data class SendRequestRemoveUsersFromNewIncoming(val usersId: List<Long>) : Action
    internal data class RemoveUsersFromNewIncoming(val usersId: List<Long>) : Action
    internal data class RemoveUserFromIncoming(val userId: Long) : Action
    internal data class AcceptedRequest(val userId: Long) : Action
    internal data class RejectRequest(val userId: Long) : Action
    internal object RejectAllRequests : Action
    internal data class SendRequestToFriends(val userId: Long) : Action

    /**
     * Takes Any, so any action may be passed; unmatched ones return the same state instance. Add
     * branches combine the ids with +, Remove branches drop them with -, so duplicate handling
     * follows the collection types declared in Friends.
     */
    fun reduce(action: Any, state: Friends): Friends {
        return when (action) {
            is ChangeFriendAddFindState -> state.copy(userSearchState = action.state)
            is ShowContextMenu -> state.copy(contextMenuUser = action.user)
            is HideContextMenu -> state.copy(contextMenuUser = null)

            is SetLimits -> state.copy(
                acceptedLimit = action.acceptedLimit,
                incomingLimit = action.incomingLimit
            )

            is AddUsersToAccepted -> state.copy(accepted = state.accepted + action.usersId)
            is RemoveUserFromAccepted -> state.copy(accepted = state.accepted - action.userId)
            is AddUsersToNewAccepted -> state.copy(newAccepted = state.newAccepted + action.usersId)
            is RemoveUserFromNewAccepted -> state.copy(newAccepted = state.newAccepted - action.userId)
            is AddUsersToIncoming -> state.copy(incoming = state.incoming + action.usersId)
            is RemoveUserFromIncoming -> state.copy(incoming = state.incoming - action.userId)
            is AddUsersToNewIncoming -> state.copy(newIncoming = state.newIncoming + action.usersId)
            is RemoveUsersFromNewIncoming -> state.copy(newIncoming = state.newIncoming - action.usersId)
            is UidCheckAction.SetValidationStatus -> state.copy(userSearchState = when (action.status) {
                // NOT_UNIQUE means the uid already belongs to someone, so the user exists:
                // Validate("abc") answered with NOT_UNIQUE gives FOUND, and any other status gives
                // NOT_FOUND. Every SetValidationStatus reaching this reducer overwrites
                // userSearchState.
                ValidationStatus.NOT_UNIQUE -> UserSearchState.FOUND
                else -> UserSearchState.NOT_FOUND
            })

            else -> state
        }
    }

    /**
     * String.replace swaps every literal occurrence of UID_TEMPLATE, so a text containing it twice
     * shows the uid twice.
     */
    internal data class ShowNotificationAlreadyInAcceptedFriends(val uid: String) : Thunk<Unit>(Dispatcher@{ store ->
        store.showFriendsAlertNotification(localeService.getText(FriendsNotificationLocalized.ALREADY_IN_ACCEPTED_FRIENDS).replace(UID_TEMPLATE, uid))
    })

    /**
     * Unlike the warning alerts, this is an INFO notification with a yes button; uid is only shown
     * in the text, while userId is what AcceptedRequest receives when the button is pressed.
     */
    internal data class ShowNotificationAlreadyInIncomingFriends(val uid: String, val userId: Long) : Thunk<Unit>({ store ->
        store.dispatch(NotificationActions.AddNotification(
            notificationItem = Notification(
                text = localeService.getText(FriendsNotificationLocalized.ALREADY_IN_ICOMING_FRIENDS).replace(UID_TEMPLATE, uid),
                notificationType = NotificationType.INFO,
                buttonYesListener = {
                    store.dispatch(AcceptedRequest(userId))
                }
            )
        ))
    })

    internal data class ShowNotificationAlreadyInOutgoingFriends(val uid: String) : Thunk<Unit>({ store ->
        store.showFriendsAlertNotification(localeService.getText(FriendsNotificationLocalized.ALREADY_IN_OUTGOUNG_FRIENDS).replace(UID_TEMPLATE, uid))
    })

    /**
     * The text is used as is, with no uid substitution.
     */
    internal object ShowNotificationIncomingLimitExceeded : Thunk<Unit>(Dispatcher@{ store ->
        store.showFriendsAlertNotification(localeService.getText(FriendsNotificationLocalized.INCOMING_LIMIT_EXCEEDED))
    })
    
    internal data class ShowNotificationAcceptedLimitExceeded(val uid: String) : Thunk<Unit>({ store ->
        store.showFriendsAlertNotification(localeService.getText(FriendsNotificationLocalized.ACCEPTED_LIMIT_EXCEEDED).replace(UID_TEMPLATE, uid))
    })

    internal object ShowNotificationYourAcceptedLimitExceeded : Thunk<Unit>(Dispatcher@{ store ->
        store.showFriendsAlertNotification(localeService.getText(FriendsNotificationLocalized.YOUR_ACCEPTED_LIMIT_EXCEEDED))
    })

    /**
     * All alert notifications share the WARNING type and carry no button listener.
     */
    private fun Store<TOState>.showFriendsAlertNotification(text: String) {
        this.dispatch(NotificationActions.AddNotification(Notification(text, notificationType = NotificationType.WARNING)))
    }

    /**
     * Placeholder in localized texts that is replaced by the other user's uid.
     */
    const val UID_TEMPLATE = "%USERNAME%"
}
