/*
 * Keeps push-notification settings in step between the server and the Redux store. On load it
 * seeds the store with the enabled flag and each disabled type, may install the dialog watcher,
 * registers handlers that relay settings actions to the server, and may subscribe to topic
 * messaging. Unload removes the handlers registered under this model.
 */
package tanks.client.lobby.models.pushnotification

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.utils.FirebaseTopicMessaging

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum
import projects.tanks.multiplatform.panel.model.pushnotification.UserPushNotificationSettingsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.EnablePushNotificationDialogWatcher
import tanks.client.lobby.redux.settings.NotificationsSettingsActions

class UserPushNotificationSettingsModel(
    val gateway: ReduxToModelGateway<TOState>
) : UserPushNotificationSettingsModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        val isNotificationsEnabled = initParam.notificationsEnabled
        gateway.dispatch(NotificationsSettingsActions.SetNotificationsState(isNotificationsEnabled))
        // The watcher is installed only when notifications are off and the store says the enable
        // dialog has not been shown yet; otherwise the field is left unchanged.
        if (!isNotificationsEnabled && !gateway.store.state.settings.notificationsSettings.isEnableNotificationDialogShowed()) {
            NotificationsSettingsActions.enablePushNotificationDialogWatcher = EnablePushNotificationDialogWatcher
        }
        val disabledNotificationTypes = initParam.disabledNotificationTypes
        // Marks each type the server reported as disabled as off in the store; an empty list
        // dispatches nothing.
        disabledNotificationTypes.forEach {
            gateway.dispatch(NotificationsSettingsActions.SetNotificationsTypeState(it, false))
        }
        gateway.subscribe(this) {
            add(NotificationsSettingsActions.CancelNotifications::class) {
                server.cancelNotifications()
            }
            add(NotificationsSettingsActions.SetNotificationsState::class) {
                // Only enabling is relayed, so a SetNotificationsState with isEnable false sends
                // nothing to the server here.
                if (it.isEnable) {
                    server.enableNotifications()
                }
            }
            add(NotificationsSettingsActions.UpdateServerState::class) {
                // Reads the store when the action is handled and sends a list copy of the disabled
                // types, but only while notifications are enabled; otherwise the action is
                // ignored.
                if (gateway.store.state.settings.notificationsSettings.isNotificationsEnable) {
                    server.setDisabledNotificationTypes(
                            gateway.store.state.settings.notificationsSettings.disabledNotificationTypes.toList()
                    )
                }
            }
        }

        // Checks the init parameters rather than the store: for example, enabled with disabled
        // types [TOPIC] skips the subscription, and disabled skips it whatever the list holds.
        if (isNotificationsEnabled && PushNotificationTypeEnum.TOPIC !in disabledNotificationTypes) {
            FirebaseTopicMessaging.subscribe()
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
