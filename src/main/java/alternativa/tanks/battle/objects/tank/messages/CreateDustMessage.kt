/*
 * Entity message with an Int strength; get sets the strength on one shared cached instance and
 * returns that instance.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class CreateDustMessage(var strength: Int): EntityMessage  {
    companion object {
        @JvmField
        val cached = CreateDustMessage(0)
        operator fun get(strength: Int): CreateDustMessage {
            cached.strength = strength
            return cached
        }
    }
}
