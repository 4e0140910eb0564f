package alternativa.tanks.battle.weapons.types.gauss.components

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
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.acos
import kotlin.math.min
import kotlin.math.sqrt

class GaussShellVisualAndSoundComponent: EntityComponent(), TickFunction {

    lateinit var raycastShell: RaycastShell
    private lateinit var sfxData: GaussSfxData
    private lateinit var mesh: Mesh
    private val muzzlePosition = Vector3()
    private val tracerPlane = Plane(30F, TRACER_LENGTH)
    lateinit var sound: Sound3D
    private val soundEffect = MobileSound3DEffect(this::positionProvider)
    private lateinit var lightEffect: AnimatedLightEffect
    private var inFly = false
    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        // Cloned so each shell moves and rotates its own mesh, not the shared one in sfxData.
        mesh = sfxData.shellMesh.clone() as Mesh
        var data = sfxData.primaryShellLightAnimation
        lightEffect = AnimatedLightEffect(data, looped = true, positionProvider = this::positionProvider)
        tracerPlane.setMaterial(sfxData.tracerTextureMaterial)
        tracerPlane.renderStage = Renderer.Stage.Effects
        tracerPlane.blendMode = BlendMode.ADD
        raycastShell = entity.getComponent(RaycastShell::class)
        // The muzzle position anchors the back end of the tracer and places the sound and light
        // until the shell is in flight.
        entity.on(InitShellMessage::class, 0, false) { message -> muzzlePosition.init(message.muzzlePosition) }
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addObject(mesh)
            world.addObject(tracerPlane)
            world.addTickFunction(this);
            world.addGraphicEffect(lightEffect)
            inFly = false
            sound = world.audio.createSound3D(sfxData.shellFlightSound)
            soundEffect.activate(sound, world)
            sound.play(isLooping = true)
            inFly = true
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(mesh)
            world.removeObject(tracerPlane)
            world.removeTickFunction(this);
            lightEffect.kill()
            soundEffect.kill()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateShell()
        updateTracer()
    }

    // Rotates the shell mesh from the Y axis towards the flight direction
    private fun updateShell() {
        val yAxis = Vector3.Y_AXIS
        var flightDirection = raycastShell.flightDirection
        axis.x = yAxis.y * flightDirection.z - yAxis.z * flightDirection.y
        axis.y = yAxis.z * flightDirection.x - yAxis.x * flightDirection.z
        axis.z = yAxis.x * flightDirection.y - yAxis.y * flightDirection.x
        flightDirection = raycastShell.flightDirection
        // Clamped because rounding can push a unit-vector dot product just past ±1, where acos
        // returns NaN.
        val dot = (yAxis.x * flightDirection.x + yAxis.y * flightDirection.y + yAxis.z * flightDirection.z).coerceIn(-1f, 1f)
        val angle = acos(dot)
        // Below about 0.001 rad the flight direction is taken as +Y, so no rotation is applied and
        // a near-zero axis is never normalised.
        if (angle > 0.001) {
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A zero cross product with a nonzero angle means the direction points along -Y. Any
            // axis perpendicular to Y gives that 180° turn, so X is used.
            if (lengthSqr == 0F) {
                axis.x = 1F
            } else {
                val k = 1F / sqrt(lengthSqr)
                axis.x = axis.x * k
                axis.y = axis.y * k
                axis.z = axis.z * k
            }
            matrix.init(axis, angle)
            matrix.getEulerAngles(eulerAngles)
        } else {
            eulerAngles.init()
        }
        mesh.setRotation(eulerAngles)
        mesh.setPosition(raycastShell.interpolatedPosition)
    }

    // Places the tracer between the muzzle and the shell, up to TRACER_LENGTH long
    private fun updateTracer() {
        // The tracer never reaches behind the muzzle. For example, at 400 units from the muzzle
        // the length is 400, so the centre sits 200 behind the shell and the scale is 0.4.
        val length = min(TRACER_LENGTH, muzzlePosition.distance(raycastShell.interpolatedPosition))
        tmpVector3.init(raycastShell.flightDirection)
        val lengthSqr = tmpVector3.x * tmpVector3.x + tmpVector3.y * tmpVector3.y + tmpVector3.z * tmpVector3.z
        if (lengthSqr == 0F) {
            tmpVector3.x = 1F
        } else {
            val k = 1F / sqrt(lengthSqr)
            tmpVector3.x = tmpVector3.x * k
            tmpVector3.y = tmpVector3.y * k
            tmpVector3.z = tmpVector3.z * k
        }
        // Half the length, because the plane is positioned by its centre.
        tmpVector3.scale(length / 2)
        tracerPosition.init(raycastShell.interpolatedPosition)
        tracerPosition.subtract(tmpVector3)
        tracerPlane.setScale(min(1F, length / TRACER_LENGTH))
        SFXUtils.alignObjectPlaneToView(tracerPlane, tracerPosition, raycastShell.flightDirection, world.camera.getPosition())
    }

    private fun positionProvider(position: Vector3) {
        // Before inFly is set, the sound and light are placed at the muzzle.
        val interpolatedPosition = if (inFly) raycastShell.interpolatedPosition else muzzlePosition
        position.init(interpolatedPosition)
    }

    companion object {
        const val TRACER_LENGTH = 1000F
        /**
         * Scratch values shared by every instance, so they hold nothing between calls.
         */
        private val axis = Vector3()
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val tmpVector3 = Vector3()
        private val tracerPosition = Vector3()
    }

}
