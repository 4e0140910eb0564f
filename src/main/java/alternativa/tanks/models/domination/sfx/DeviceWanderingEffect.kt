/*
 * Animates a device mesh that floats around a nominal point above its pedestal, with a beam and
 * two spark sprites linking it to its landing point. Each play call advances one of four modes:
 * WORKING wanders, TURNING_OFF lowers and fades the device, TURNING_ON raises it back, and
 * DISABLED leaves it still. Every mode only moves the devicePosition target, and the mesh then
 * eases halfway toward that target each frame. land and rise switch modes and can reverse a
 * transition partway through it. addedToScene must run before play or destroy, because it creates
 * the lateinit scene objects.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Matrix3
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.PI
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Эффект парения устройства над пьедесталом.
 *
 * @param world инстанс мира
 * @param device меш парящего устройства
 * @param pedestal меш пьедестала, на котором покоится устройство
 * @param nominalPosition абсолютная позиция, вокруг которой блуждает устройство
 * @param landingPosition абсолютная позиция, в которую устройство опускается при выключении
 * @param rayMaterial текстура луча
 * @param centralRayTipAnimation анимация искр на концах луча
 * @param wanderingRadius радиус блуждания
 * @param wanderingHeight высота блуждания
 * @param name имя эффекта
 */
internal class DeviceWanderingEffect(
        val world: World,
        val device: Object3D,
        val pedestal: Object3D,
        val nominalPosition: Vector3,
        val landingPosition: Vector3,
        val rayMaterial: SegmentMaterial,
        val centralRayTipAnimation: TextureAnimation,
        val wanderingRadius: Float,
        val wanderingHeight: Float,
        val name:String) : GraphicEffect {

    /**
     * Stretched each frame from landingPosition to the current device position.
     */
    private lateinit var beam: PointCentralBeam

    private lateinit var container: Object3DContainer

    private lateinit var pedestalSpark: AnimatedSprite3D

    private lateinit var deviceSpark: AnimatedSprite3D

    /**
     * Milliseconds since point1 was picked. This value chooses the speed and tilt phase in
     * shiftDeviceTowardsPoint.
     */
    private var pointTimer1: Int = 0

    /**
     * Milliseconds since point2 was picked. It starts at half of DIRECTION_CHANGE_PERIOD, so the
     * two wander points are replaced in turns.
     */
    private var pointTimer2: Int = 0

    private var directionTimer: Int = 0

    private var modeTime: Int = 0

    private val rnd = Random

    private var active = true

    /**
     * addedToScene does not reset this, so the effect keeps whatever mode it last had.
     */
    private var mode: WanderingEffectMode = WanderingEffectMode.WORKING

    /**
     * Target position that the mode logic moves. The mesh follows it with smoothing in play.
     */
    private val devicePosition = Vector3()

    private val point1 = Vector3()

    private val point2 = Vector3()

    /**
     * Starts the device at nominalPosition and resets the timers. It then picks the first two
     * wander targets.
     */
    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        beam = PointCentralBeam(rayMaterial)
        pedestalSpark = createSpark()
        deviceSpark = createSpark()
        directionTimer = 0
        modeTime = 0
        devicePosition.init(nominalPosition)
        active = true
        point1.init(Vector3.X_AXIS)
        container.addChild(beam)
        container.addChild(pedestalSpark)
        container.addChild(deviceSpark)
        initRoaming()
    }

    private fun createSpark(): AnimatedSprite3D {
        val d = AnimatedSprite3D(SPARK_SIZE, SPARK_SIZE)
        d.originX = 0.5f
        d.originY = 0.5f
        d.setAnimationData(centralRayTipAnimation)
        d.looped = true
        return d
    }

    /**
     * If point1 is at timer 0 and point2 at 1250, point2 passes 2500 after about 1250 ms and is
     * replaced. After that a new point appears about every 1250 ms, and each point is followed for
     * about 2500 ms.
     */
    private fun initRoaming() {
        point1.init(randomPoint())
        pointTimer1 = 0
        point2.init(randomPoint())
        pointTimer2 = DIRECTION_CHANGE_PERIOD / 2
    }

    /**
     * @return случайная позиция с радиусом wanderingRadius относительно nominalPosition
     */
    private fun randomPoint(): Vector3 {
        // Builds a horizontal unit vector at a random angle, scales it to a random length in [0,
        // wanderingRadius), and adds a vertical offset in [-wanderingHeight/2, wanderingHeight/2).
        vec2.init(Vector3.X_AXIS)
        val degrees = rnd.nextFloat() * 2 * Math.PI.toFloat()
        rot.init(Vector3.Z_AXIS, degrees)
        // Поворот единичного вектора по оси X вокруг оси Z
        vec.x = rot.m00 * vec2.x + rot.m01 * vec2.y + rot.m02 * vec2.z
        vec.y = rot.m10 * vec2.x + rot.m11 * vec2.y + rot.m12 * vec2.z
        vec.z = rot.m20 * vec2.x + rot.m21 * vec2.y + rot.m22 * vec2.z
        vec.scale(rnd.nextFloat() * wanderingRadius)
        vec2.init(Vector3.Z_AXIS).scale(((rnd.nextFloat() - 0.5f) * wanderingHeight))
        vec.add(vec2).add(nominalPosition)
        // vec is scratch space shared by all instances and is overwritten on the next call, so a
        // copy is returned.
        return vec.clone()
    }

    /**
     * DISABLED falls through to the empty branch. The beam and sparks still update in that mode.
     * Returns false only after kill.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val timeDelta = timeDeltaMs * 0.001f
        when (mode) {
            WanderingEffectMode.WORKING -> working(timeDeltaMs)
            WanderingEffectMode.TURNING_OFF, WanderingEffectMode.TURNING_ON -> intermediateMode(timeDeltaMs)
            else -> { }
        }
        // Moves the mesh halfway to the target on each frame. From 0 toward 10 it goes to 5, then
        // 7.5, so the smoothing depends on the frame count, not on elapsed time.
        device.position.interpolate(device.position, devicePosition, .5f)

        updateBeam(timeDeltaMs, camera)

        updateSpark(timeDelta, camera, pedestalSpark, pedestal, PEDESTAL_RAY_Z_OFFSET)
        updateSpark(timeDelta, camera, deviceSpark, device, DEVICE_RAY_Z_OFFSET)
        return active
    }

    /**
     * Puts the sprite at the traced object plus zOffset, pulled SPRITE_OFFSET_TO_CAMERA units
     * toward the camera. If the camera sits exactly on that point, the direction falls back to the
     * X axis.
     */
    private fun updateSpark(dt: Float, camera: Camera3D, spark: AnimatedSprite3D, tracedObject: Object3D, zOffset:Float) {
        vec.init(tracedObject.position.x, tracedObject.position.y, tracedObject.position.z + zOffset)
        var cpos = camera.position
        vec2.x = cpos.x - vec.x
        vec2.y = cpos.y - vec.y
        vec2.z = cpos.z - vec.z
        var result = vec2.x * vec2.x + vec2.y * vec2.y + vec2.z * vec2.z
        if (result == 0f) {
            vec2.x = 1f
        } else{
            result  = 1f / sqrt(result)
            vec2.x *= result
            vec2.y *= result
            vec2.z *= result
        }
        spark.x = vec.x + vec2.x * SPRITE_OFFSET_TO_CAMERA
        spark.y = vec.y + vec2.y * SPRITE_OFFSET_TO_CAMERA
        spark.z = vec.z + vec2.z * SPRITE_OFFSET_TO_CAMERA
        // Both sparks take their visibility from the device, including the pedestal spark. They
        // show only while the device is fully opaque.
        spark.visible = device.visible && device.alpha >= .999f
        spark.update(dt)
    }

    private fun updateBeam(timeDeltaMs: Int, camera: GameCamera) {
        // While the device fades, the beam is dimmer still. A device alpha of 0.5 gives a beam
        // alpha of 0.15.
        beam.alpha = if (device.alpha < 1f) (device.alpha * BEAM_WEAKENING_COEFF) else 1f
        beam.visible = device.visible

        // Трансформируем лучи
        startPoint.init(landingPosition)
        endPoint.init(device.position)
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        var result = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        if (result == 0f) {
            direction.x = 1f
        } else {
            result  = 1f / sqrt(result)
            direction.x *= result
            direction.y *= result
            direction.z *= result
        }

        val length = startPoint.distance(endPoint)
        beam.length = length

        val material = beam.material
        if (material != null) {
            // Scrolls the beam texture by one unit per second of elapsed time.
            material.offsetY += timeDeltaMs * rayAnimationDirection * 0.001f
        }
        SFXUtils.alignObjectPlaneToView(beam, startPoint, direction, camera.position)
    }

    /**
     * modeTime counts up to INTERMEDIATE_TIME (3000 ms). When it gets there the transition ends:
     * the device is hidden and DISABLED, or shown and WORKING. The spin is also reset to 0.
     */
    private fun intermediateMode(timeDeltaMs: Int) {
        modeTime += timeDeltaMs
        if (modeTime < INTERMEDIATE_TIME) {
            if (mode == WanderingEffectMode.TURNING_OFF) {
                landing()
            } else if (mode == WanderingEffectMode.TURNING_ON) {
                rising()
            }
        } else {
            if (mode == WanderingEffectMode.TURNING_OFF) {
                device.visible = false
                setNewMode(WanderingEffectMode.DISABLED)
            } else if (mode == WanderingEffectMode.TURNING_ON) {
                device.visible = true
                setNewMode(WanderingEffectMode.WORKING)
            } else {
                modeTime = 0
            }
            device.rotationZ = 0f
        }
    }

    fun setNewMode(mode: WanderingEffectMode) {
        this.mode = mode
        modeTime = 0
    }

    /**
     * Fades in over the first 1800 ms, so modeTime 900 gives alpha 0.5. Over 3000 ms it moves in a
     * straight line from landingPosition to nominalPosition while turning half a revolution. At
     * 1500 ms it is at the midpoint, turned π/2.
     */
    private fun rising() {
        // Alpha
        val ALPHA_TIME = 1800f
        device.alpha = 1f - (ALPHA_TIME - modeTime).coerceAtLeast(0f) / ALPHA_TIME
        device.visible = true
        // Position
        val ANIM_TIME = INTERMEDIATE_TIME.toFloat()
        val trajectoryAlpha = 1f - (ANIM_TIME - modeTime) / ANIM_TIME
        vec.x = nominalPosition.x - landingPosition.x
        vec.y = nominalPosition.y - landingPosition.y
        vec.z = nominalPosition.z - landingPosition.z
        vec.scale(trajectoryAlpha)
        vec.add(landingPosition)
        // Rotation
        devicePosition.init(vec)
        device.rotationZ = trajectoryAlpha * PI.toFloat()
    }

    private fun landing() {
        // Alpha
        val OPACITY_TIME = 1200
        // Stays opaque for 1200 ms, then fades linearly over the last 1800 ms, so alpha is 0.5 at
        // 2100 ms. Division is in Float because the divisor is converted.
        device.alpha = if (modeTime > OPACITY_TIME) (INTERMEDIATE_TIME - modeTime) / (INTERMEDIATE_TIME - OPACITY_TIME).toFloat() else 1f
        // Below 0.1, which is reached after about 2820 ms, the device is hidden at once and does
        // not fade to zero.
        if (device.alpha < ALPHA_THRESHOLD) {
            device.alpha = 0f
            device.visible = false
        }
        // Position
        val ANIM_TIME = INTERMEDIATE_TIME.toFloat()
        val trajectoryAlpha = 1f - (ANIM_TIME - modeTime) / ANIM_TIME
        // The path starts at nominalPosition, not at the device's current wander position, so the
        // target jumps there when landing begins.
        vec.x = landingPosition.x - nominalPosition.x
        vec.y = landingPosition.y - nominalPosition.y
        vec.z = landingPosition.z - nominalPosition.z
        vec.scale(trajectoryAlpha)
        vec.add(nominalPosition)
        // Rotation
        devicePosition.init(vec)
        device.rotationZ = trajectoryAlpha * PI.toFloat()
        device.visible = device.alpha > 0f
    }

    /**
     * A rise that is in progress is reversed by mirroring its time. Rising at 1000 ms sits one
     * third of the way up. Landing at 2000 ms is two thirds of the way down, which is the same
     * point, so the motion goes on without a jump. DISABLED and TURNING_OFF are ignored.
     */
    fun land() {
        if (mode == WanderingEffectMode.WORKING) {
            setNewMode(WanderingEffectMode.TURNING_OFF)
        } else if (mode == WanderingEffectMode.TURNING_ON) {
            mode = WanderingEffectMode.TURNING_OFF
            modeTime = INTERMEDIATE_TIME - modeTime
        }
    }

    fun rise() {
        if (mode == WanderingEffectMode.TURNING_OFF) {
            // Mirrors the landing time in the same way as land. A time past INTERMEDIATE_TIME
            // restarts at 0. WORKING and TURNING_ON are ignored.
            modeTime = if (modeTime > INTERMEDIATE_TIME) 0 else INTERMEDIATE_TIME - modeTime
            mode = WanderingEffectMode.TURNING_ON
        } else if (mode == WanderingEffectMode.DISABLED) {
            setNewMode(WanderingEffectMode.TURNING_ON)
        }
    }

    /**
     * Both wander points pull on the target each frame, so the motion is the sum of two steering
     * pulls. The return value is not used by play.
     */
    private fun working(timeDeltaMs: Int): Boolean {
        device.alpha = 1f
        // Движение блуждания
        pointTimer1 += timeDeltaMs
        pointTimer2 += timeDeltaMs
        if (pointTimer2 > DIRECTION_CHANGE_PERIOD) {
            changeDirection()
        }
        val timeDelta = timeDeltaMs * 0.001f
        shiftDeviceTowardsPoint(point1, pointTimer1, timeDelta)
        shiftDeviceTowardsPoint(point2, pointTimer2, timeDelta)
        return active
    }

    /**
     * The direction is measured from the mesh's smoothed position, not from devicePosition.
     */
    private fun shiftDeviceTowardsPoint(point: Vector3, pointTimer: Int, timeDelta:Float) {
        // направление из текущей позиции устройства к точке
        vec.x = point.x - device.position.x
        vec.y = point.y - device.position.y
        vec.z = point.z - device.position.z
        var result = vec.x * vec.x + vec.y * vec.y + vec.z * vec.z
        if (result == 0f) {
            vec.x = 1f
        } else {
            result  = 1f / sqrt(result)
            vec.x *= result
            vec.y *= result
            vec.z *= result
        }
        // Ось вращения: векторное произведение направления и оси Z
        val zAxis = Vector3.Z_AXIS
        // Crossing the direction with Z gives a horizontal vector perpendicular to the travel,
        // which is then negated and normalized. For purely vertical travel it is zero, so the X
        // axis is used instead.
        vec2.x = vec.y * zAxis.z - vec.z * zAxis.y
        vec2.y = vec.z * zAxis.x - vec.x * zAxis.z
        vec2.z = vec.x * zAxis.y - vec.y * zAxis.x
        val axis = vec2.scale(-1f)
        var axisLength = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
        if (axisLength == 0f) {
            axis.x = 1f
        } else {
            axisLength = 1f / sqrt(axisLength)
            axis.x *= axisLength
            axis.y *= axisLength
            axis.z *= axisLength
        }
        // Скорость
        val t = (DIRECTION_CHANGE_PERIOD - pointTimer).coerceAtLeast(0)
        val speed: Float
        val TURNING_TIME = 500
        val ROTATION_TIME = 2000
        if (t < TURNING_TIME) {
            speed = 5f
            device.getRotation(vec3) // Угол наклона
            q.fromEulerAngles(vec3)
            q2.slerp(q, nominalRotation, 0.1f)
            device.setRotation(q2)
        } else if (t < ROTATION_TIME) {
            speed = 10f
        } else {
            speed = PHASE_1_SPEED
            device.getRotation(vec3) // Угол наклона
            q.fromEulerAngles(vec3)
            q2.initFromAxisAngle(vec2, OSCILLATION_ANGLE_SPEED * timeDelta)
            q.append(q2)
            device.setRotation(q)
        }
        // Drops the step to zero when one frame would move farther than wanderingRadius. With
        // radius 50 and speed 10, that needs a frame longer than 5 s.
        val velocity = if (speed * timeDelta > wanderingRadius) .0f else speed
        val step = velocity * timeDelta
        devicePosition.x += vec.x * step
        devicePosition.y += vec.y * step
        devicePosition.z += step * vec.z
    }

    /**
     * The older target takes over from point2 and keeps its age, and point1 starts again with a
     * fresh random target.
     */
    private fun changeDirection() {
        point2.init(point1)
        pointTimer2 = pointTimer1
        point1.init(randomPoint())
        pointTimer1 = 0
    }

    /**
     * Removes only what addedToScene added. The device and pedestal meshes stay in the scene.
     */
    override fun destroy() {
        container.removeChild(beam)
        container.removeChild(pedestalSpark)
        container.removeChild(deviceSpark)
    }

    /**
     * The next play returns false. This method does not remove anything from the scene.
     */
    fun kill() {
        active = false
    }

    companion object {

        /**
         * Compared with Float alpha in landing.
         */
        private const val ALPHA_THRESHOLD: Double = 0.1

        /** Размер искр */
        private const val SPARK_SIZE = 120f

        /**
         * Keeps sparks drawn in front of the surfaces they mark.
         */
        const val SPRITE_OFFSET_TO_CAMERA = 30f

        /** Толщина луча */
        const val BEAM_WIDTH = 100f

        /** Временные объекты для вычислений */
        private val rot = Matrix3()
        /**
         * Scratch values shared by every instance. Each method uses them only within one call.
         */
        private val vec = Vector3()
        private val vec2 = Vector3()
        private val vec3 = Vector3()
        private val q = Quaternion()
        private val q2 = Quaternion()

        /** Скорость движения устройства */
        private const val PHASE_1_SPEED = 3f
        private const val PHASE_2_SPEED = 10f
        private const val PHASE_3_SPEED = 5f

        /**
         * These match the 2000 and 500 ms thresholds written as literals in
         * shiftDeviceTowardsPoint.
         */
        private const val PHASE_2_CD =  2000
        private const val PHASE_3_CD =  500

        private const val INTERMEDIATE_TIME = 3000
        /** Время, через которое меняется вектор направления */
        private const val DIRECTION_CHANGE_PERIOD = 2500

        private const val rayAnimationDirection = 1

        /**
         * Raises the pedestal spark above the pedestal origin. The device spark sits below the
         * device origin.
         */
        private const val PEDESTAL_RAY_Z_OFFSET = 45f

        private const val DEVICE_RAY_Z_OFFSET = -25f

        /** Угловая скорость покачивания устройства */
        private const val OSCILLATION_ANGLE_SPEED = 0.02f

        /** Время исчезновения/появления */
        private const val ALPHA_TIME = 1800

        /** Коэффициент ослабления яркости луча */
        private const val BEAM_WEAKENING_COEFF = 0.3f

        /**
         * Never changed here, so the device eases back to this default orientation.
         */
        private val nominalRotation = Quaternion()

        /**
         * Scratch points for updateBeam, shared like the temporaries above.
         */
        private val endPoint = Vector3()
        private val startPoint = Vector3()
        private val direction = Vector3()



    }
}
