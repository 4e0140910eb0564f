/*
 * Dummy-shot message for a barrel index; get overwrites and returns one shared instance.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class DummyShotMessage(var barrelIndex: Byte) : EntityMessage {
    companion object {
        private val cached = DummyShotMessage(0)

        operator fun get(barrelIndex: Byte): DummyShotMessage {
            cached.barrelIndex = barrelIndex
            return cached
        }
    }
}
