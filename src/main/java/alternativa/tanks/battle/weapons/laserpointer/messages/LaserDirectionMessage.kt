/*
 * Builds laser up-direction messages through one shared instance; each get call overwrites and
 * returns it, so a kept reference changes.
 */
package alternativa.tanks.battle.weapons.laserpointer.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Message to change up direction of laser.
 */
class LaserDirectionMessage(var directionUp: Float) : EntityMessage {
    companion object {
        private val cached = LaserDirectionMessage(0f)

        operator fun get(directionUp: Float): LaserDirectionMessage {
            cached.directionUp = directionUp
            return cached
        }
    }
}
