/*
 * Wraps a RailgunShotResult in an entity message, whose companion hands out one shared mutable
 * instance instead of allocating a message per shot.
 */
package alternativa.tanks.battle.weapons.types.railgun.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.entity.EntityMessage

class RailgunShotMessage(
        var shotResult: RailgunShotResult
) : EntityMessage {
    companion object {
        // Shared instance, reused for every shot
        @JvmField
        val cached = RailgunShotMessage(RailgunShotResult())

        /**
         * Overwrites the shared instance's result and returns it, so a previous message's result
         * is lost.
         */
        operator fun get(shotResult: RailgunShotResult): RailgunShotMessage {
            cached.shotResult = shotResult
            return cached
        }
    }
}
