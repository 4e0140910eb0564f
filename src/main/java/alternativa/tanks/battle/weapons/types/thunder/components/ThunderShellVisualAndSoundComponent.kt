/*
 * Draws and voices a Thunder shell in flight: a cloned, scaled shell mesh, an additive tracer
 * plane that trails back toward the muzzle, a looping light animation and a looping 3D flight
 * sound. `init` must supply the effect data before `initComponent` reads it and looks up the
 * entity's `RaycastShell`. `InitShellMessage` stores the muzzle point and turns the mesh.
 * `AddToBattleMessage` puts the mesh, tracer, tick function, light and sound into the world, and
 * `RemoveFromBattleMessage` takes them out and kills the effects. Each tick moves the mesh to the
 * shell's interpolated position and refits the tracer, while the light and sound read their
 * position through `positionProvider`.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.primitives.Plane
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.MobileSound3DEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.acos
import kotlin.math.sqrt
import kotlin.ranges.coerceIn

class ThunderShellVisualAndSoundComponent() : EntityComponent(), TickFunction {

    /**
     * These scratch values are shared by every instance, so each holds meaningful data only within
     * a single call.
     */
    companion object {
        private val axis = Vector3()
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val tmpVector3 = Vector3()
        private val tracerPosition = Vector3()

        const val TRACER_LENGTH = 1000f
        const val SHELL_SCALE = 1.2f
    }

    private lateinit var sfxData: ThunderSFXData

    lateinit var mesh: Mesh
    private val muzzlePosition = Vector3()
    private lateinit var raycastShell: RaycastShell

    private val tracerPlane = Plane(30f, TRACER_LENGTH)

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var lightEffect: AnimatedLightEffect

    private var inFly = false

    private lateinit var sound: Sound3D
    /**
     * The effect is built together with the component but stays idle until `activate` is called
     * when the shell joins a battle.
     */
    private val soundEffect = MobileSound3DEffect(this::positionProvider)

    /**
     * Must run before `initComponent`, which reads `sfxData`.
     */
    fun init(sfxData: ThunderSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        mesh = sfxData.shellMesh.clone() as Mesh
        mesh.setScale(SHELL_SCALE)
        lightEffect = AnimatedLightEffect(sfxData.shellLightAnimation, looped = true, positionProvider = this::positionProvider)

        with (tracerPlane) {
            setMaterial(sfxData.shellTracerMaterial)
            renderStage = Renderer.Stage.Effects
            blendMode = BlendMode.ADD
        }

        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(InitShellMessage::class, 0, false) {
            muzzlePosition.init(it.muzzlePosition)
            setShellRotation(it.direction)
        }

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addObject(mesh)
            world.addObject(tracerPlane)
            world.addTickFunction(this)
            world.addGraphicEffect(lightEffect)
            // While `activate` and `play` run, `positionProvider` reports the muzzle point; only
            // afterwards does it follow the shell.
            inFly = false
            sound = world.audio.createSound3D(sfxData.shellFlightSound)
            soundEffect.activate(sound, world)
            sound.play(isLooping = true)
            inFly = true
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(mesh)
            world.removeObject(tracerPlane)
            world.removeTickFunction(this)
            lightEffect.kill()
            soundEffect.kill()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateShell()
        updateTracer()
    }

    // Turns the shell mesh from the Z axis towards the flight direction.
    private fun setShellRotation(direction: Vector3) {
        val zAxis = Vector3.Z_AXIS
        // The cross product of Z and the direction gives the turn axis, and their dot product
        // gives the angle; for direction (1,0,0) the axis is (0,1,0) and the angle is acos(0) =
        // π/2.
        axis.x = zAxis.y * direction.z - zAxis.z * direction.y
        axis.y = zAxis.z * direction.x - zAxis.x * direction.z
        axis.z = zAxis.x * direction.y - zAxis.y * direction.x
        // `coerceIn` keeps rounding from pushing the dot product outside acos's domain.
        val a = acos((zAxis.x * direction.x + zAxis.y * direction.y + zAxis.z * direction.z).coerceIn(-1f, 1f))
        // Angles up to 0.001 count as already aligned and reset the rotation to zero.
        if (a > 0.001f) {
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A direction opposite Z gives a zero cross product; the axis then becomes (1,0,0), so
            // the mesh turns by π about X.
            if (lengthSqr == 0f) {
                axis.x = 1f
            } else {
                val k = 1f / sqrt(lengthSqr)
                axis.x = axis.x * k
                axis.y = axis.y * k
                axis.z = axis.z * k
            }
            matrix.init(axis, a)
            matrix.getEulerAngles(eulerAngles)
        } else {
            eulerAngles.init()
        }
        mesh.setRotation(eulerAngles)
    }

    private fun updateShell() {
        mesh.setPosition(raycastShell.interpolatedPosition)
    }

    // The tracer is centred half its shown length behind the shell.
    private fun updateTracer() {
        // The length is capped at `TRACER_LENGTH`. For example, a shell 400 from the muzzle gets a
        // 400-long tracer with scale 0.4, centred 200 behind the shell, so its tail ends at the
        // muzzle.
        val tracerDisplayLength = Math.min(TRACER_LENGTH, muzzlePosition.distance(raycastShell.interpolatedPosition))

        val tracerDir = tmpVector3.init(raycastShell.flightDirection)
        val lengthSqr = tracerDir.x * tracerDir.x + tracerDir.y * tracerDir.y + tracerDir.z * tracerDir.z
        // A zero flight direction falls back to the unit X axis, because y and z are already zero.
        if (lengthSqr == 0f) {
            tracerDir.x = 1f
        } else {
            val k = 1f / sqrt(lengthSqr)
            tracerDir.x = tracerDir.x * k
            tracerDir.y = tracerDir.y * k
            tracerDir.z = tracerDir.z * k
        }
        tracerDir.scale(tracerDisplayLength / 2)

        tracerPosition.init(raycastShell.interpolatedPosition)
        // `tracerDir` and `tmpVector3` are the same object, so this subtracts the half-length
        // offset.
        tracerPosition.subtract(tmpVector3)

        tracerPlane.setScale(Math.min(1f, tracerDisplayLength / TRACER_LENGTH))
        // Lays the plane along the flight direction while turning it toward the camera.
        SFXUtils.alignObjectPlaneToView(tracerPlane, tracerPosition, raycastShell.flightDirection, world.camera.position)
    }

    private fun positionProvider(position: Vector3) {
        position.init(
                if (inFly) {
                    raycastShell.interpolatedPosition
                } else {
                    muzzlePosition
                }
        )
    }

}
