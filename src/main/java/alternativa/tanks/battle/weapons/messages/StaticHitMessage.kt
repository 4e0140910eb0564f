/*
 * Static-hit message built from one cached instance, which each get call overwrites.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit

class StaticHitMessage : HitMessage() {
    companion object {
        private val cached = StaticHitMessage()

        operator fun get(hitPosition: Vector3, hitDirection: Vector3, trajectoryLength: Float): StaticHitMessage {
            cached.initHitMessage(hitPosition, hitDirection, trajectoryLength)
            return cached
        }

        /**
         * When trajectoryLength is null, the ray hit's t is used instead, so t = 12.5 gives a
         * length of 12.5.
         */
        operator fun get(rayHit: RayHit, hitDirection: Vector3, trajectoryLength: Float? = null): StaticHitMessage =
                get(rayHit.position, hitDirection, trajectoryLength ?: rayHit.t)
    }
}
