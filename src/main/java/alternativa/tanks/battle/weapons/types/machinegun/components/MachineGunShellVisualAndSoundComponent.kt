/*
 * Draws a tracer quad and plays a flight sound for one machine-gun raycast shell. Entity messages
 * drive its state: shell init and hits move the stored start position, adding to battle registers
 * the tracer, the tick and the sound, and removal undoes those registrations. Each tick stretches
 * the tracer from the shell's interpolated position back toward the start position, and the mobile
 * sound effect asks positionProvider for its location. init must run before initComponent, because
 * the tracer material is read from the sfx data.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.min
import kotlin.math.sqrt

class MachineGunShellVisualAndSoundComponent : EntityComponent(), TickFunction {
    private lateinit var raycastShell: RaycastShell
    private lateinit var sfxData: MachineGunSFXData

    /**
     * Point the tracer trails back to: the muzzle after InitShellMessage, then the hit point after
     * RaycastShellHitMessage.
     */
    private val startPosition = Vector3(0f, 0f, 0f)

    /**
     * Quad 32 wide and TRACER_LENGTH long; updateTracer shrinks it through scale while the shell
     * is near its start point.
     */
    private val tracerPlane = Plane(32f, TRACER_LENGTH)

    private lateinit var flightSound: Sound3D
    private var isFlightSoundOnScene = false
    private var inFly = false

    fun init(sfxData: MachineGunSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        tracerPlane.setMaterial(sfxData.tracerMaterial)
        tracerPlane.renderStage = Renderer.Stage.Effects
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(InitShellMessage::class, 0, false) {
            startPosition.init(it.muzzlePosition)
            // Stays hidden until the next tick places it.
            tracerPlane.visible = false
            isFlightSoundOnScene = false
        }
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addObject(tracerPlane)
            world.addTickFunction(this)
            flightSound = world.audio.createSound3D(sfxData.shellFlightSound)
            soundEffect.activate(flightSound, world)
            inFly = true
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(tracerPlane)
            world.removeTickFunction(this)
            soundEffect.kill()
        }
        entity.on(RaycastShellHitMessage::class, 0, false) {
            startPosition.init(it.rayHit.position)
        }
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private fun updateTracer() {
        // Trail length is the distance from the start point, capped at TRACER_LENGTH; a shell 400
        // units from the muzzle gives 400, and one 2500 away gives 1000.
        val length = min(TRACER_LENGTH, startPosition.distance(raycastShell.interpolatedPosition))
        val center = tmpVector3.init(raycastShell.flightDirection)
        // Normalize the flight direction, falling back to the X axis for a zero vector
        val lengthSquared = center.x * center.x + center.y * center.y + center.z * center.z
        if (lengthSquared == 0f) {
            center.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            center.x = center.x * invLength
            center.y = center.y * invLength
            center.z = center.z * invLength
        }
        // Half the trail length along the direction, subtracted from the shell position, centres
        // the quad between the shell and the trail tail; for length 400 the centre sits 200 units
        // behind the shell.
        center.scale(length * 0.5f)
        tracerPosition.init(raycastShell.interpolatedPosition).subtract(center)
        tracerPlane.visible = true
        // Scale uses the same ratio, so length 400 gives 0.4 and any length at or past
        // TRACER_LENGTH gives 1.
        tracerPlane.scale = min(1f, length / TRACER_LENGTH)
        SFXUtils.alignObjectPlaneToView(tracerPlane, tracerPosition, raycastShell.flightDirection, world.camera.position)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateTracer()
    }

    /**
     * Activated on AddToBattleMessage and killed on RemoveFromBattleMessage.
     */
    private val soundEffect: MobileSound3DEffect = MobileSound3DEffect(::positionProvider)

    // The flight sound follows the shell while it flies, otherwise it stays at the start or hit position
    private fun positionProvider(position: Vector3) {
        position.init(
                if (inFly) {
                    raycastShell.interpolatedPosition
                } else {
                    startPosition
                }
        )
    }

    companion object {
        const val TRACER_LENGTH = 1000f
        /**
         * Scratch vectors shared by every instance; each updateTracer call overwrites them before
         * use.
         */
        private val tmpVector3 = Vector3()
        private val tracerPosition = Vector3()
    }
}
