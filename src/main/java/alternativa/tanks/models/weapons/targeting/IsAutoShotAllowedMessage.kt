/*
 * Allowed-query message whose get reuses one cached instance, passing the time to its invoke
 * instead of allocating a new message on every tick.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage

class IsAutoShotAllowedMessage : IsAllowedMessage() {
    companion object {
        @JvmField
        val cached = IsAutoShotAllowedMessage()

        operator fun get(time: Int): IsAllowedMessage {
            return cached.invoke(time)
        }
    }
}
