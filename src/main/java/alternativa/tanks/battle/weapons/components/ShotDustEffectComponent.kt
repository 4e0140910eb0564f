/*
 * Requests dust for every shot of its entity: on each ShotMessage it sends a CreateDustMessage
 * carrying the strength set by init, which is 0 if init never ran.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.messages.CreateDustMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent

class ShotDustEffectComponent : EntityComponent() {
    private var strength: Int = 0

    fun init(strength: Int) {
        this.strength = strength;
    }

    override fun initComponent() {
        entity.on(ShotMessage::class) {
            entity.send(CreateDustMessage[strength])
        }
    }
}
