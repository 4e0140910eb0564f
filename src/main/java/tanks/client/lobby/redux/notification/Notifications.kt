/*
 * Notification list state: empty by default, with battle invites enabled by default.
 */
package tanks.client.lobby.redux.notification

data class Notifications(
    val notifications: List<Notification> = emptyList(),
    val isBattleInviteNotificationsEnabled: Boolean = true
)
