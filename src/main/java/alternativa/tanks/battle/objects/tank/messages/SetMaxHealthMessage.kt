/*
 * Carries a maximum health value; get overwrites and returns one shared cached instance rather
 * than allocating.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class SetMaxHealthMessage(var maxHealth: Float) : EntityMessage {
    companion object {
        private val cached: SetMaxHealthMessage = SetMaxHealthMessage(0f)

        fun get(maxHealth: Float) = cached.apply { this.maxHealth = maxHealth }
    }
}
