/*
 * The two notification kinds: WARNING and INFO.
 */
package tanks.client.lobby.redux.notification

enum class NotificationType {
    WARNING,
    INFO,
}
