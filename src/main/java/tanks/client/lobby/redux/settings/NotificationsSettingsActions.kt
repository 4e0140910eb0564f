/*
 * Defines the notification-settings actions and a reducer that maps each handled action onto a
 * copy of NotificationsSettings and persists it when it changed. Any other action, including
 * CancelNotifications and UpdateServerState, falls through to the else branch, returns the same
 * state and triggers no save.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum

object NotificationsSettingsActions {

    data class EnableNotifications(val isEnable: Boolean) : Action
    object CancelNotifications : Action
    data class SetNotificationsState(val isEnable: Boolean) : Action
    data class SetNotificationsTypeState(val messageTypeEnum: PushNotificationTypeEnum, val isEnable: Boolean) : Action

    fun notificationsSettingsReducer(
        action: Any,
        state: NotificationsSettings
    ): NotificationsSettings {
        val newState = when (action) {
            is EnableNotifications -> {
                // Sets isEnable, a separate field from the isNotificationsEnable written by
                // SetNotificationsState, and leaves isInitialized as it was.
                state.copy(isEnable = action.isEnable)
            }
            is SetNotificationsState -> {
                // isInitialized becomes true on any state update and is never reset here.
                state.copy(
                    isNotificationsEnable = action.isEnable,
                    isInitialized = true
                )
            }
            is SetNotificationsTypeState -> {
                // Enabling removes the type from the disabled collection and disabling adds it, so
                // the collection holds only switched-off types.
                state.copy(
                    disabledNotificationTypes = if (action.isEnable) {
                        state.disabledNotificationTypes - action.messageTypeEnum

                    } else {
                        state.disabledNotificationTypes + action.messageTypeEnum
                    }
                )
            }

            else -> {
                state
            }
        }

        // An action that writes a value already held, e.g. EnableNotifications(true) while
        // isEnable is true, gives an equal copy and skips save().
        if (state != newState) {
            newState.save()
        }
        return newState
    }

    var enablePushNotificationDialogWatcher: EnablePushNotificationDialogWatcher? = null

    object UpdateServerState : Action
}
