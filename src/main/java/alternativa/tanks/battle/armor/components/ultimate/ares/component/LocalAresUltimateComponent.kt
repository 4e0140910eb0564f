/*
 * Fires the local player's Ares ultimate. When an overdrive is scheduled, it forbids overriding
 * the ultimate and posts a delayed task. That task corrects the tank state, builds world-space gun
 * parameters from the hull's ultimate origin and a fixed-length local barrel, asks the entity's
 * UltimateTargetingSystem for a direction, and sends the shot time and direction to the server.
 * Overriding is allowed again only after the shot is sent.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.math.transform
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.OverdriveScheduledMessage
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AllowOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.ForbidOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.ultimate.ares.IAresUltimateServerSender
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import kotlin.math.sqrt

internal class LocalAresUltimateComponent : EntityComponent() {
    lateinit var server: IAresUltimateServerSender
    /**
     * Local barrel vector of the ultimate. Its length is set to [BARREL_LENGTH].
     */
    private lateinit var localBarrel: Vector3
    /**
     * Wait between the overdrive being scheduled and the shot being sent, in milliseconds.
     */
    private var delayMs: Int = 0
    private lateinit var hullComponent: HullComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    /**
     * Looked up by interface, so any component on the entity that implements
     * UltimateTargetingSystem serves.
     */
    private lateinit var targetingSystem: UltimateTargetingSystem

    fun init(server: IAresUltimateServerSender, localGunDirection: Vector3, delayMs: Int) {
        this.server = server
        // A direction (0, 1, 0) becomes a barrel (0, 150, 0).
        localBarrel = localGunDirection.setLength(BARREL_LENGTH)
        this.delayMs = delayMs
    }

    override fun initComponent() {
        hullComponent = entity.getComponent(HullComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        targetingSystem = entity.getComponent(UltimateTargetingSystem::class)

        entity.on(OverdriveScheduledMessage::class) {
            entity.send(ForbidOverrideUltimateMessage)
            // Override stays forbidden for the whole delay, until sendShotCommand sends the allow
            // message.
            handler.postDelayed(HandlerTask(this::sendShotCommand), delayMs.toLong())
        }

    }

    /**
     * Runs once for each scheduled overdrive, on the platform handler after delayMs.
     */
    private fun sendShotCommand() {
        // Correcting tank state before shooting
        entity.send(FullStateCorrectionMessage)
        // Calculating shot direction
        targetingSystem.target(getGunParams(), targetingResult, false)
        // Sending shot command to server
        server.shoot(world.physicsTime, targetingResult.direction)
        // Allowing the ultimate to be overridden again
        entity.send(AllowOverrideUltimateMessage)
    }

    /**
     * Reused for every shot; each call of getGunParams overwrites these objects in place.
     */
    private val gunParams = GlobalGunParams()
    private val targetingResult = TargetingResult()

    private fun getGunParams(): GlobalGunParams {
        val tankMatrix = tankPhysicsComponent.interpolatedMatrix
        // Calculating muzzle position in world coordinates
        gunParams.muzzlePosition.init(hullComponent.ultimateOriginPoint)
        transform(tankMatrix, gunParams.muzzlePosition)
        // Calculating barrel origin in world coordinates
        gunParams.barrelOrigin.init(hullComponent.ultimateOriginPoint).subtract(localBarrel)
        transform(tankMatrix, gunParams.barrelOrigin)
        // Calculating shot direction
        with(gunParams.direction) {
            // The difference is the local barrel rotated into the world frame. A barrel of (0,
            // 150, 0) gives 150 units along the tank's Y axis, which normalizes to length 1.
            x = gunParams.muzzlePosition.x - gunParams.barrelOrigin.x
            y = gunParams.muzzlePosition.y - gunParams.barrelOrigin.y
            z = gunParams.muzzlePosition.z - gunParams.barrelOrigin.z
            val sqrDistance = x * x + y * y + z * z
            // Zero only when the barrel has no length; y and z are then already 0, so the
            // direction becomes (1, 0, 0).
            if (sqrDistance == 0f) {
                // Use default direction: along X axis
                x = 1f
            } else {
                val inverseDistance = 1f / sqrt(sqrDistance)
                x *= inverseDistance
                y *= inverseDistance
                z *= inverseDistance
            }
        }
        // Getting elevation axis
        tankMatrix.getAxis(0, gunParams.elevationAxis)

        return gunParams
    }

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    companion object {
        // Length of the barrel, in world units; once normalized, the direction does not depend on
        // it.
        const val BARREL_LENGTH = 150f
    }
}
