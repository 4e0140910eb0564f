/*
 * Reads the notification values from the init parameters. Missing message strings become empty
 * strings, while the sound stays nullable and may be null.
 */
package alternativa.tanks.models.bonus.notification

import alternativa.resources.types.SoundResource

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.BonusNotificationModelBase

class BonusNotificationModel : BonusNotificationModelBase(), BonusNotification {
    override val message: String
        get() = initParam.notificationMessage ?: ""

    override val messageContainsUid: String
        get() = initParam.notificationMessageContainsUid ?: ""

    override val notificationSound: SoundResource?
        get() = initParam.soundNotification
}
