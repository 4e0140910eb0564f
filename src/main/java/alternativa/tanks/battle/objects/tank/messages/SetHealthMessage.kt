/*
 * Carries a tank's health as an entity message; get overwrites and returns one shared instance
 * instead of allocating.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class SetHealthMessage(var health: Float) : EntityMessage {
    companion object {
        private val cached: SetHealthMessage = SetHealthMessage(0f)

        fun get(health: Short) = get(health.toFloat())

        fun get(health: Float) = cached.apply { this.health = health }
    }
}
