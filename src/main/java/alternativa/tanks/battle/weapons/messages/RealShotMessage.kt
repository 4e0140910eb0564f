/*
 * Real-shot message for a barrel index, built by get from one cached instance that each call
 * overwrites.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class RealShotMessage(var barrelIndex: Byte) : EntityMessage {
    companion object {
        private val cached = RealShotMessage(0)

        operator fun get(barrelIndex: Byte): RealShotMessage {
            cached.barrelIndex = barrelIndex
            return cached
        }
    }
}
