/*
 * Carries the notification bonus constructor data whose codec BonusNotificationModelBase
 * registers; every field is nullable and defaults to null.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.resources.types.SoundResource

/**
 * @property notificationMessageContainsUid notification message contains uid
 * @property soundNotification sound notification
 */
class NotificationBonusCC(
    var notificationMessage: String? = null,
    var notificationMessageContainsUid: String? = null,
    var soundNotification: SoundResource? = null
) {

    /**
     * Unset fields print as null, so NotificationBonusCC() gives "NotificationBonusCC
     * [notificationMessage = null notificationMessageContainsUid = null soundNotification = null
     * ]".
     */
    override fun toString(): String {
        var str = "NotificationBonusCC "
        str += "[notificationMessage = $notificationMessage "
        str += "notificationMessageContainsUid = $notificationMessageContainsUid "
        str += "soundNotification = $soundNotification "
        str += "]"
        return str
    }

}
