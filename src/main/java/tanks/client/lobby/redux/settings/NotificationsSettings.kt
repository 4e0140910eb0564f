/*
 * Holds push-notification preferences and decides whether the enable-notifications dialog should
 * be shown. doSave writes both enabled flags and the disabled types, stored by enum name, to the
 * given storage. The dialog-shown flag lives separately in the accounts storage and is marked by
 * setEnableNotificationDialogShowed. Once it is marked, needShowDialog stops prompting while
 * notifications stay disabled.
 */
package tanks.client.lobby.redux.settings

import alternativa.osgi.service.storage.Storage
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum

data class NotificationsSettings(val isEnable: Boolean = true,
                            val isInitialized: Boolean = false,
                            val isNotificationsEnable: Boolean = false,
                            val disabledNotificationTypes: Set<PushNotificationTypeEnum> = emptySet()
) : StoredSettings<NotificationsSettings>() {

    override fun doSave(storage: Storage) {
        storage.putBoolean(IS_NOTIFICATIONS_ENABLED_KEY, isEnable)
        storage.putBoolean(NOTIFICATIONS_ENABLE_KEY, isNotificationsEnable)
        storage.putStringSet(DISABLED_NOTIFICATION_TYPES_KEY, disabledNotificationTypes.map { it.name }.toSet())
    }

    /**
     * Uninitialized settings always prompt; initialized ones prompt only while notifications are
     * off and the dialog has not been marked shown.
     */
    fun needShowDialog(): Boolean {
        if (!isInitialized) {
            return true
        }
        if (!isNotificationsEnable) {
        return !isEnableNotificationDialogShowed()}
        return false

    }

    fun isEnableNotificationDialogShowed(): Boolean {
         // The default is false, so a fresh account counts as not yet shown.
         return  storageService.accountsStorage.getBoolean(ENABLE_NOTIFICATIONS_DIALOG_SHOWED_KEY, false)
    }

    fun setEnableNotificationDialogShowed(){
        storageService.accountsStorage.putBoolean(ENABLE_NOTIFICATIONS_DIALOG_SHOWED_KEY, true)
    }

    override fun doLoad(storage: Storage): NotificationsSettings {
        return this
    }

    companion object{
        const val NOTIFICATIONS_ENABLE_KEY = "NOTIFICATIONS_ENABLE_KEY"
        const val DISABLED_NOTIFICATION_TYPES_KEY = "DISABLED_NOTIFICATION_TYPES"
        const val ENABLE_NOTIFICATIONS_DIALOG_SHOWED_KEY = "ENABLE_NOTIFICATIONS_DIALOG_SHOWED"
        const val IS_NOTIFICATIONS_ENABLED_KEY = "IS_NOTIFICATIONS_ENABLED"
    }

}
