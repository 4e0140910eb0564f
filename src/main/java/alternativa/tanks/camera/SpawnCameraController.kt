/*
 * Places the camera at a tank's spawn point for the possessed entity. prepareToSpawn first
 * computes an aim point above the turret mount. On the first spawn it resets the follow camera
 * right away, copies its pose and makes this controller the view target. On later spawns it
 * records two game-time instants and enables ticking, and tick then hands the pose to the
 * "FlyCamera" entity. AddToBattleMessage cancels any pending transition, and the
 * Get/SetSpawnPosition messages read or overwrite the stored pose.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.camera.flycamera.ActivateFlyCamera
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage
import kotlin.math.cos
import kotlin.math.sin

class SpawnCameraController : EntityComponent(), TickFunction, ViewTarget {

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1
    /**
     * Stays false until a respawn schedules a transition; disableTransitionTicker sets it back to
     * false.
     */
    override var tickEnabled: Boolean = false

    /**
     * Camera pose given to the camera manager through getCameraParams and exchanged through the
     * Get/SetSpawnPosition messages.
     */
    val position = Vector3()
    val rotation = Vector3()

    /**
     * The first spawn snaps the camera into place, and every later spawn schedules a fly
     * transition instead.
     */
    private var isFirstSpawn = true

    /**
     * Reused vector holding the latest world point the follow camera is reset to.
     */
    private val turretMountPoint = Vector3()
    private var spawnTime: Int = 0
    private var startTransitionTime: Int = 0
    private var spawnDirection: Float = 0.toFloat()

    private lateinit var followCameraController: FollowCameraController
    private lateinit var gameMode: GameMode
    private lateinit var hull: HullComponent

    override fun initComponent() {
        gameMode = getBaseGameMode(world)
        followCameraController = entity.getComponent(FollowCameraController::class)
        hull = entity.getComponent(HullComponent::class)
        entity.on(AddToBattleMessage::class, 0, false, this::onTankAdded)
        entity.on(PrepareToSpawnMessage::class, 0, false, this::prepareToSpawn)
        entity.on(UpdateFollowCameraPosition::class, 0, false, this::updateFollowCameraPosition)
        entity.on(GetSpawnPosition::class, 0, false) { message ->
            message.position.init(position)
            message.rotation.init(rotation)
        }
        entity.on(SetSpawnPosition::class, 0, false) { message ->
            position.init(message.position)
            rotation.init(message.rotation)
        }
        // Registered once here and removed again in destroyComponent.
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        // Clears any pending transition before the tick function is unregistered.
        disableTransitionTicker()
        world.removeTickFunction(this)
    }

    /**
     * Re-aims the follow camera without changing this controller's stored position or rotation.
     */
    internal fun updateFollowCameraPosition(m: UpdateFollowCameraPosition) {
        calculateWorldTurretMountPoint(m.position, m.direction)
        followCameraController.reset(turretMountPoint, m.direction)
    }

    internal fun prepareToSpawn(m: PrepareToSpawnMessage) {
        // Entities that are not possessed leave the camera and all state untouched.
        if (!entity.isPossessed) return

        spawnDirection = m.spawnDirection
        calculateWorldTurretMountPoint(m.spawnPosition, m.spawnDirection)

        // The turretMountPoint computed just above is reused by tick for later spawns.
        if (isFirstSpawn) {
            isFirstSpawn = false
            followCameraController.reset(turretMountPoint, m.spawnDirection)
            followCameraController.getCameraPosition(position)
            followCameraController.getCameraRotation(rotation)
            world.cameraManager.viewTarget = this
        } else {
            val respawnDurationMs = gameMode.respawnDurationMs
            val respawnCameraDelayMs = gameMode.respawnCameraDelayMs
            // Example: gameTime 10000, respawnDurationMs 3000 and respawnCameraDelayMs 1000 give
            // spawnTime 13000 and startTransitionTime 11000.
            spawnTime = world.gameTime + respawnDurationMs
            startTransitionTime = world.gameTime + respawnCameraDelayMs
            tickEnabled = true
        }
    }

    internal fun onTankAdded(m: AddToBattleMessage) {
        // Once the tank is in battle, a transition that has not started yet is dropped.
        disableTransitionTicker()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Runs its body once, on the first tick at or after startTransitionTime, because the
        // ticker disables itself at the end.
        if (time >= startTransitionTime) {
            // With the example times and a tick at 11000, remainingTime is 2000 and is passed to
            // the fly camera.
            val remainingTime = spawnTime - time
            followCameraController.reset(turretMountPoint, spawnDirection)
            followCameraController.getCameraPosition(position)
            followCameraController.getCameraRotation(rotation)
            // If no entity has the tag, nothing is sent, but the ticker is still disabled.
            world.findEntityByTag("FlyCamera")
                    ?.send(ActivateFlyCamera(position, rotation, remainingTime))
            disableTransitionTicker()
        }
    }

    private fun disableTransitionTicker() {
        startTransitionTime = 0
        spawnTime = 0
        tickEnabled = false
    }

    // Offsets the spawn position by the hull's turret mount point rotated to the spawn direction, raised by 50 units.
    private fun calculateWorldTurretMountPoint(spawnPosition: Vector3, spawnDirection: Float) {
        turretMountPoint.init(spawnPosition)
        val hullMountPoint = hull.turretMountPoint
        // Only the hull mount's y offset is rotated: at direction 0, x is unchanged and y grows by
        // mount.y; at π/2, x shrinks by mount.y.
        turretMountPoint.x -= hullMountPoint.y * sin(spawnDirection.toDouble()).toFloat()
        turretMountPoint.y += hullMountPoint.y * cos(spawnDirection.toDouble()).toFloat()
        turretMountPoint.z += hullMountPoint.z + 50f
    }

    /**
     * Reports the stored pose whenever this controller is the camera manager's view target.
     */
    override fun getCameraParams(params: CameraParams) {
        params.setFrom(position, rotation)
    }
}
