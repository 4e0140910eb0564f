/*
 * A query message asking whether the fire button toggle is allowed. get reuses one shared instance
 * for each time value.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage

class IsFireButtonToggleAllowedMessage : IsAllowedMessage() {
    companion object {
        @JvmField
        val cached = IsFireButtonToggleAllowedMessage()

        fun get(time: Int): IsAllowedMessage = cached.invoke(time)
    }
}
