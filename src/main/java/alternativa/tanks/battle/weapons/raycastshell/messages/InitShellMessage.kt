package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.entity.EntityMessage

/**
 * Message for initializing of raycast shell.
 */
class InitShellMessage(shellId: Int,
                       barrelOrigin: Vector3,
                       muzzlePosition: Vector3,
                       direction: Vector3,
                       speed: Float,
                       maxDistance: Float,
                       radius: Float,
                       shooterBody: Body?) : EntityMessage, AutoCloseable {

    /** ID of the shell. */
    var shellId = shellId
    /** Initial position of bullet in the barrel. */
    val barrelOrigin: Vector3
    /** Initial position of bullet at the muzzle. */
    val muzzlePosition: Vector3
    /** Initial direction of shell movement. */
    val direction: Vector3
    /** Shell speed. */
    var speed: Float = 0f
    /** Maximum distance of shell trajectory. */
    var maxDistance: Float = 0f
    /** Radius of shell raycast. */
    var radius: Float = 0f
    /** Body of the shooter. */
    var shooterBody: Body? = null

    init {
        this.barrelOrigin = barrelOrigin
        this.muzzlePosition = muzzlePosition
        this.direction = direction
        this.speed = speed
        this.maxDistance = maxDistance
        this.radius = radius
        this.shooterBody = shooterBody
    }

    /**
     * Drops only the shooter reference so the long-lived cached message does not keep a Body
     * reachable. The other fields stay until the next get.
     */
    override fun close() {
        shooterBody = null
    }

    companion object {
        /**
         * Shared instance handed out by get. It starts with radius 1 and no shooter. Any holder
         * must read its fields before the next get overwrites them.
         */
        val cached: InitShellMessage = InitShellMessage(0, Vector3(), Vector3(), Vector3(), 0f, 0f, 1f, null)

        operator fun get(shellId: Int,
                         barrelOrigin: Vector3,
                         muzzlePosition: Vector3,
                         direction: Vector3,
                         speed: Float,
                         maxDistance: Float,
                         radius: Float,
                         shooterBody: Body): InitShellMessage {
            cached.shellId = shellId
            // The vectors are val, so they are set through init on the cached ones rather than
            // reassigned; shooterBody is stored by reference.
            cached.barrelOrigin.init(barrelOrigin)
            cached.muzzlePosition.init(muzzlePosition)
            cached.direction.init(direction)
            cached.speed = speed
            cached.maxDistance = maxDistance
            cached.radius = radius
            cached.shooterBody = shooterBody
            return cached
        }
    }
}
