/*
 * Holds a notification's text, optional time in milliseconds, type, and optional button callbacks.
 */
package tanks.client.lobby.redux.notification

open class Notification(
        val text: String,
        val timeInMs: Long? = null,
        val notificationType: NotificationType = NotificationType.INFO,
        val buttonYesListener: (() -> Unit)? = null,
        val buttonCloseListener: (() -> Unit)? = null
)
