/*
 * A single cached hit message is refilled by get and handed out again on every call. get stores
 * the caller's RayHit by reference, but copies hitDirection into the cached vector through init.
 * The hitMessage property turns the stored hit into either a tank hit or a static hit. close swaps
 * in a fresh RayHit so that the cached message no longer points at the caller's hit.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.battleEntity
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.EntityMessage

/**
 * Message about shell hit to some obstacle.
 *
 * This is cached message, so you must not store reference to it.
 * To clear cached data call [close].
 */
class RaycastShellHitMessage(rayHit: RayHit, hitDirection: Vector3,
                             trajectoryLength: Float,
                             shellDestroyed: Boolean) : EntityMessage, AutoCloseable {

    var rayHit: RayHit
    val hitDirection: Vector3
    var trajectoryLength: Float = 0f
    var shellDestroyed: Boolean = false

    init {
        this.rayHit = rayHit
        this.hitDirection = hitDirection
        this.trajectoryLength = trajectoryLength
        this.shellDestroyed = shellDestroyed
    }

    /**
     * A new RayHit replaces the caller's object, so the shared cached instance stops holding a
     * reference to it.
     */
    override fun close() {
        rayHit = RayHit()
    }

    /**
     * This is worked out again on each read. When isTargetHit is true it builds TankHitMessage
     * from the hit position and its battleEntity; otherwise StaticHitMessage gets the whole
     * rayHit.
     */
    val hitMessage: HitMessage get() =
            if (rayHit.isTargetHit())
                TankHitMessage[rayHit.position, hitDirection, trajectoryLength, rayHit.battleEntity]
            else
                StaticHitMessage[rayHit, hitDirection, trajectoryLength]

    companion object {
        /**
         * This is the only instance that get returns, so two get results are the same object, and
         * the second call overwrites the first.
         */
        val cached: RaycastShellHitMessage = RaycastShellHitMessage(RayHit(), Vector3(), 0f, false)

        operator fun get(rayHit: RayHit,
                         hitDirection: Vector3,
                         trajectoryLength: Float): RaycastShellHitMessage {
            cached.rayHit = rayHit
            cached.hitDirection.init(hitDirection)
            cached.trajectoryLength = trajectoryLength
            // The flag is reset on every get so that a value set on an earlier use does not carry
            // over; callers must set it after get.
            cached.shellDestroyed = false
            return cached
        }
    }
}
