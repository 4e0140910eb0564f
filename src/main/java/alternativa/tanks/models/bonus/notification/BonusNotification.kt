/*
 * Exposes a bonus notification's optional sound, message text and a second message string.
 */
package alternativa.tanks.models.bonus.notification

import alternativa.resources.types.SoundResource

interface BonusNotification {
    val notificationSound: SoundResource?

    val message: String

    val messageContainsUid: String
}
