/*
 * Shot message; get rewrites one shared instance's barrel and power.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class ShotMessage(var barrelIndex: Byte, var shotPower: Float = 1f) : EntityMessage {
    companion object {
        private val cached = ShotMessage(0)

        /**
         * Omitting shotPower resets it to 1, not to the previous value.
         */
        operator fun get(barrelIndex: Byte, shotPower: Float = 1f): ShotMessage {
            cached.barrelIndex = barrelIndex
            cached.shotPower = shotPower
            return cached
        }
    }
}
