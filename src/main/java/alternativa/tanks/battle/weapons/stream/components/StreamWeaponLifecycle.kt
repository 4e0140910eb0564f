/*
 * Tracks whether the stream weapon is firing from start and stop messages. When the weapon is
 * disabled while firing, it sends StopFireMessage, so every stop listener runs, this one included.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent

class StreamWeaponLifecycle : EntityComponent() {
    var firing = false

    override fun initComponent() {
        entity.on(StartFireMessage::class, 0, false, {
            firing = true
        })
        entity.on(StopFireMessage::class, 0, false, {
            firing = false
        })
        entity.on(WeaponDisabledMessage::class, 0, false, {
            // The flag keeps a disable that arrives while idle from sending a StopFireMessage.
            if(firing) {
                entity.send(StopFireMessage)
            }
        })
    }
}
