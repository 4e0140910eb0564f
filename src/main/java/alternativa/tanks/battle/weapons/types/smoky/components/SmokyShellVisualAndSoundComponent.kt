/*
 * Draws a shell in flight and plays its sound, following the RaycastShell component on the same
 * entity. The visuals are a cloned and scaled mesh, a camera-facing additive tracer plane, a
 * looping 3D flight sound and a looped light. One of the init overloads must run before
 * AddToBattleMessage arrives, because that handler adds the mesh, tracer, light and sound to the
 * world. InitShellMessage sets the muzzle point and the first orientation. A ricochet re-aims the
 * mesh and makes the tracer start again from the hit point. On each tick the mesh moves to the
 * interpolated shell position, and the tracer is resized and turned toward the camera.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.primitives.Plane
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.SmokyHitMessage
import alternativa.tanks.battle.weapons.raycastshell.SmokyHitType
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MobileSound3DEffect
import alternativa.tanks.sfx.SFXUtils
import tanks.material.paint.texture.SingleTextureMaterial

class SmokyShellVisualAndSoundComponent : EntityComponent(), TickFunction {
    lateinit private var mesh: Mesh
    lateinit private var sound: Sound3D
    private val soundEffect = MobileSound3DEffect({ position -> positionProvider(position) })
    lateinit private var lightEffect: AnimatedLightEffect
    /**
     * The plane is 30 wide and TRACER_LENGTH long, and updateTracer scales it down. Its length
     * never exceeds the distance from the muzzle or the last ricochet.
     */
    private val tracerPlane = Plane(30f, TRACER_LENGTH)
    /**
     * Chooses what positionProvider reports: the shell position when true, the muzzle otherwise.
     */
    private var inFly: Boolean = false
    private val muzzlePosition = Vector3()
    /**
     * Stays null until the first ricochet, and the tracer is measured from the muzzle while it is
     * null.
     */
    private var lastRicochetPosition: Vector3? = null
    lateinit private var raycastShell: RaycastShell

    companion object {

        private const val SHELL_SCALE = 1.2f
        private const val TRACER_LENGTH = 1000f

        /**
         * These scratch values are shared by every instance. Each method overwrites them before
         * reading them, so they carry nothing between calls.
         */
        private val axis = Vector3()
        private val matrix = Matrix3()
        private val eulerAngles = Vector3()
        private val tmpVector3 = Vector3()
        private val tracerPosition = Vector3()
    }

    fun init(sfxData: SmokySFXData) {
        init(sfxData.shellFlightSound, sfxData.shellRefMesh, sfxData.shellTracerMaterial, sfxData.shellLightAnimation)
    }

    fun init(sfxData: ScorpioSfxData) {
        val data = sfxData.primaryData
        init(data.shellFlightSound, data.shellRefMesh, data.shellTracer, data.shellLightAnimation)
    }

    fun init(shellFlightSound: AudioData, shellRefMesh: Mesh, shellTracerMaterial: SingleTextureMaterial, shellLightAnimation: LightAnimation) {
        this.sound = world.audio.createSound3D(shellFlightSound)
        // Scaling and later rotation act on this clone, not on shellRefMesh.
        this.mesh = shellRefMesh.clone() as Mesh
        mesh.setScale(SHELL_SCALE)
        this.lightEffect = AnimatedLightEffect(shellLightAnimation, looped = true) { position -> positionProvider(position) }
        this.tracerPlane.setMaterial(shellTracerMaterial)
        this.tracerPlane.renderStage = Renderer.Stage.Effects
        tracerPlane.blendMode = BlendMode.ADD
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(InitShellMessage::class, 0, false) {
            this.muzzlePosition.init(it.muzzlePosition)
            setShellRotation(it.direction)
        }
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addObject(mesh)
            world.addObject(tracerPlane)
            world.addTickFunction(this)
            world.addGraphicEffect(lightEffect)
            // inFly is false during activate and set true only after play starts. Any position
            // asked for in between is therefore the muzzle.
            inFly = false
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
            // Cleared so the next flight measures its tracer from the muzzle again.
            lastRicochetPosition = null
        }
        entity.on(SmokyHitMessage::class, 0, false) {
            // Other hit types leave the orientation and the tracer origin unchanged.
            if (it.hitType == SmokyHitType.RICOCHET) {
                this.lastRicochetPosition = it.position.clone()
                setShellRotation(raycastShell.flightDirection)
            }
        }
    }

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        updateShell()
        updateTracer()
    }

    // Поворот меша от оси Z к направлению полёта
    private fun setShellRotation(direction: Vector3) {
        // The axis is Z cross direction, and the angle is acos of their dot product. This is the
        // true angle only when direction has unit length.
        val zAxis = Vector3.Z_AXIS
        axis.x = zAxis.y * direction.z - zAxis.z * direction.y
        axis.y = zAxis.z * direction.x - zAxis.x * direction.z
        axis.z = zAxis.x * direction.y - zAxis.y * direction.x
        // The dot product is clamped to [-1, 1] so that rounding just past 1 cannot make acos
        // return NaN.
        var angle = Math.acos((zAxis.x * direction.x + zAxis.y * direction.y + zAxis.z * direction.z).coerceIn(-1f, 1f).toDouble()).toFloat()
        // Below 0.001 rad the mesh is left unrotated. The cross product would be too short there
        // to normalize reliably.
        if (angle > 0.001f) {
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A zero axis with a large angle means the direction is opposite to Z. For example,
            // with (0,0,-1) the axis becomes (1,0,0) and the angle is π, which flips the mesh
            // about X.
            if (lengthSqr == 0f) {
                axis.x = 1f
            } else {
                val invLength = 1f / Math.sqrt(lengthSqr.toDouble()).toFloat()
                axis.x = axis.x * invLength
                axis.y = axis.y * invLength
                axis.z = axis.z * invLength
            }
            matrix.init(axis, angle)
            matrix.getEulerAngles(eulerAngles)
        } else {
            eulerAngles.init()
        }
        mesh.setRotation(eulerAngles)
    }

    private fun updateShell() {
        mesh.setPosition(raycastShell.interpolatedPosition)
    }

    private fun updateTracer() {
        val d1 = muzzlePosition.distance(raycastShell.interpolatedPosition)
        val ricochetPosition = lastRicochetPosition
        val d2 = if (ricochetPosition == null) Float.MAX_VALUE else ricochetPosition.distance(raycastShell.interpolatedPosition)
        // t is the visible tracer length. For example, a shell 300 from the muzzle and 120 from a
        // ricochet gives t = 120, so the centre sits 60 behind the shell and the scale is 0.12.
        val t = Math.min(TRACER_LENGTH, Math.min(d1, d2))

        val shellToMuzzle = tmpVector3.init(raycastShell.flightDirection)
        val lengthSqr = shellToMuzzle.x * shellToMuzzle.x + shellToMuzzle.y * shellToMuzzle.y + shellToMuzzle.z * shellToMuzzle.z
        // A zero flight direction falls back to the X axis. y and z are already zero in that case.
        if (lengthSqr == 0f) {
            shellToMuzzle.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(lengthSqr.toDouble()).toFloat()
            shellToMuzzle.x = shellToMuzzle.x * invLength
            shellToMuzzle.y = shellToMuzzle.y * invLength
            shellToMuzzle.z = shellToMuzzle.z * invLength
        }
        // Scaled to half of t, so subtracting it from the shell position puts the plane centre
        // midway along the visible trail.
        shellToMuzzle.scale(t / 2.0f)

        // Центр трассера — на половину его длины позади снаряда
        val tracerPos = tracerPosition.init(raycastShell.interpolatedPosition)
        tracerPos.subtract(shellToMuzzle)

        // This is the fraction of the full TRACER_LENGTH that is currently visible. It reaches 1
        // once t hits the cap.
        tracerPlane.setScale(Math.min(1f, t / TRACER_LENGTH))
        SFXUtils.alignObjectPlaneToView(tracerPlane, tracerPos, raycastShell.flightDirection, world.camera.position)
    }

    /**
     * Called back by both the sound and the light effects to place them at the shell, or at the
     * muzzle before flight starts.
     */
    private fun positionProvider(position: Vector3) {
        position.init(if (inFly) raycastShell.interpolatedPosition else muzzlePosition)
    }
}
