/*
 * Reduces notification actions onto a Notifications state: additions go to the end of the list and
 * single removal takes from the front, so notifications leave in the order they arrived. Any
 * unknown action returns the state unchanged.
 */
package tanks.client.lobby.redux.notification

import com.minofen.redux.Action

object NotificationActions {

    fun reduce(action: Any, notifications:Notifications):Notifications {
        // RemoveNotification drops only the first item; on an empty list drop(1) yields an empty
        // list rather than failing.
        return when (action) {
            is AddNotification -> notifications.copy(notifications = notifications.notifications + action.notificationItem)
            is RemoveNotification -> notifications.copy(notifications = notifications.notifications.drop(1))
            is RemoveNotifications -> notifications.copy(notifications = notifications.notifications.filter {
                // Keeps only the notifications the filter rejects; a filter matching every INFO
                // notification leaves just the other types.
                !action.filter(it)
            })
            is EnableSetBattleInviteNotifications -> notifications.copy(isBattleInviteNotificationsEnabled = action.isEnabled)
            else -> notifications
        }
    }

    data class AddNotification(val notificationItem: Notification): Action
    object RemoveNotification: Action
    data class RemoveNotifications(val filter: (Notification)->Boolean): Action {
        /**
         * Returns a fixed name so the text does not include the lambda.
         */
        override fun toString(): String = "RemoveNotifications"
    }
    data class EnableSetBattleInviteNotifications(val isEnabled: Boolean): Action

}
