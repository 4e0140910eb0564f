/*
 * Flies a camera from input axes: each tick turns yaw and pitch, derives the view direction,
 * stores it as a rotation through lookAt, then moves along horizontal forward, horizontal right
 * and world up. Possession adds the tick, makes this the view target and enables input.
 * Unpossession removes the tick and disables input. getCameraParams reports the stored pose.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAxisId
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

class FreeCamera : EntityComponent(), ViewTarget, TickFunction {

    override val tickGroup = TickGroup.BEFORE_PHYSICS

    var autoRotate = false
    val cameraPosition = Vector3()
    val cameraRotation = Vector3()

    var angularSpeed = 0f
    var moveSpeed = 0f
    var yaw = 0f
        /**
         * Wraps by a single 2PI step, so repeated turning keeps yaw near [-PI, PI]; for example,
         * 3.2 becomes about -3.083.
         */
        private set(value) {
            field = value
            if (field < -PI) {
                field += 2 * PI.toFloat()
            } else if (field > PI) {
                field -= 2 * PI.toFloat()
            }
        }
    var pitch = 0f
        /**
         * The clamp keeps the view from reaching straight up or down, which keeps the cosine
         * derived in tick non-negative.
         */
        private set(value) {
            field = value.coerceIn(-PITCH_LIMIT, PITCH_LIMIT)
        }

    class AutoRotateMessage(val autoRotate: Boolean) : EntityMessage

    fun init(
        moveSpeed: Float,
        angularSpeed: Float
    ) {
        this.moveSpeed = moveSpeed
        this.angularSpeed = angularSpeed
    }

    override fun initComponent() {
        // Starts from the current camera transform. Pitch is stored with PI/2 added, the inverse
        // of the offset lookAt subtracts, so yaw and pitch match cameraRotation from the first
        // tick.
        world.cameraManager.getCameraTransform(cameraPosition, cameraRotation)
        yaw = cameraRotation.z
        pitch = cameraRotation.x + PI.toFloat() / 2f

        entity.on(PossessedMessage::class) {
            world.addTickFunction(this)
            world.cameraManager.setViewTarget(1f, this)
            entity.enableInput()
        }

        entity.on(UnpossessedMessage::class) {
            world.removeTickFunction(this)
            entity.disableInput()
        }

        entity.on(AutoRotateMessage::class) {
            autoRotate = it.autoRotate
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val deltaSeconds = deltaMillis / 1000f
        // Radians turned at full axis deflection this frame; for example, angularSpeed 2 over 16
        // ms gives 0.032.
        val deltaYawPitch = angularSpeed * deltaSeconds
        val yawRel = getAxisValue(Axis.YAW)
        val pitchRel = getAxisValue(Axis.PITCH)
        yaw += yawRel * deltaYawPitch
        pitch += pitchRel * deltaYawPitch
        if (autoRotate) {
            // Adds AUTO_ROTATION_VELOCITY radians per second on top of any input.
            yaw += AUTO_ROTATION_VELOCITY * deltaSeconds
        }

        val sinPitch = sin(pitch)
        // Equals cos(pitch) because the clamped pitch keeps the cosine non-negative.
        val cosOfPitch = sqrt(1 - sinPitch * sinPitch)
        val cosOfYaw = cos(yaw)
        val sinOfYaw = sin(yaw)
        // Targets a point one unit away along the view direction. lookAt turns it back into
        // rotation.x = pitch - PI/2 and rotation.z = yaw.
        lookAt(cameraPosition.x - sinOfYaw * cosOfPitch, cameraPosition.y + cosOfYaw * cosOfPitch, cameraPosition.z + sinPitch)

        val distance = moveSpeed * deltaSeconds
        val forwardRel = getAxisValue(Axis.FORWARD) * distance
        // Horizontal forward direction. Normalizing drops the cosOfPitch factor, so looking up or
        // down does not slow horizontal movement.
        moveAxis.init(-sinOfYaw * cosOfPitch, cosOfYaw * cosOfPitch, 0f)
        moveAxis.normalize()
        moveAxis.scale(forwardRel)
        cameraPosition.add(moveAxis)

        val rightRel = getAxisValue(Axis.RIGHT) * distance
        // Perpendicular to forward in the horizontal plane.
        moveAxis.init(cosOfYaw * cosOfPitch, sinOfYaw * cosOfPitch, 0f)
        moveAxis.normalize()
        moveAxis.scale(rightRel)
        cameraPosition.add(moveAxis)

        val upRel = getAxisValue(Axis.UP) * distance
        // Vertical movement runs along world z only, independent of yaw and pitch.
        moveAxis.init(0f, 0f, upRel)
        cameraPosition.add(moveAxis)
    }

    enum class Axis : GameAxisId {
        PITCH,
        YAW,
        FORWARD,
        RIGHT,
        UP
    }

    /**
     * Inputs with magnitude up to 0.1 are treated as zero. Larger magnitudes are remapped by
     * mapValue from 0.1..1 to 0..1, and the sign is kept.
     */
    private fun getAxisValue(id: GameAxisId) = applyDeadZone(input.getAxisValue(id), 0.1f)

    private fun applyDeadZone(axisValue: Float, deadZone: Float): Float {
        return sign(axisValue) * mapValue(abs(axisValue), deadZone, 1f, 0f, 1f)
    }

    override fun getCameraParams(params: CameraParams) {
        params.position.init(cameraPosition)
        params.rotation.init(cameraRotation)
    }

    private fun lookAt(x: Float, y: Float, z: Float) {
        val dx = x - cameraPosition.x
        val dy = y - cameraPosition.y
        val dz = z - cameraPosition.z
        cameraRotation.x = atan2(dz, hypot(dx, dy)) - PI.toFloat() / 2f
        cameraRotation.y = 0f
        cameraRotation.z = -atan2(dx, dy)
    }

    companion object {
        private const val AUTO_ROTATION_VELOCITY = 3f
        private const val PITCH_LIMIT = 1.5393804f
        /**
         * Scratch vector shared by every FreeCamera instance and reused within each tick.
         */
        private val moveAxis = Vector3()
    }
}
