/*
 * Turns a tank's turret about the hull and provides its angle for physics steps and for rendering.
 * Commands from setControlState are stored, and while no lock is held they are copied into the
 * real control state. runAfterPhysicsUpdate then advances direction toward a hull-local target, or
 * spins it in a given direction. interpolatePhysicsState blends the previous and current angles
 * and adds a spring offset, which tick decays, so a jump from setRemoteDirection is smoothed out.
 * init must run before the component is used, because the speed profiles are lateinit.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.DetachTurret
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.utils.DampedSpring
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType.ROTATION_DIRECTION
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType.TARGET_ANGLE_LOCAL
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType.TARGET_ANGLE_WORLD
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

class Turret : EntityComponent(), WeaponSpeedProfile, PostPhysicsController, PhysicsInterpolator, WeaponDirectionController, WeaponMount, TickFunction {
    /**
     * tick only advances the spring; the angle itself changes in runAfterPhysicsUpdate.
     */
    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    // Номер скорости вращения, от 0 до ROTATION_SPEED_COUNT.
    private var rotationSpeedNumber: Int = ROTATION_SPEED_COUNT

    /**
     * Supplies the hull matrices that turn angles between world and hull space.
     */
    private lateinit var tankPhysics: TankPhysicsComponent

    /**
     * Created by init; reset and setPrimarySpeedProfile both return to it.
     */
    override lateinit var primarySpeedProfile: SpeedProfile
        private set
    private lateinit var currentSpeedProfile: SpeedProfile
    /**
     * Refreshed from currentSpeedProfile at the start of every physics step, before any control
     * type is applied.
     */
    private var maxRotationSpeed: Float = 0f

    // Текущая скорость поворота башни.
    var rotationSpeed: Float = 0f
        private set

    // Угол направления башни.
    var direction: Float = 0f
        set(value) {
            field = clampAngle(value)
        }
    /**
     * Angle at the start of the current physics step, used as the interpolation origin.
     */
    private var prevDirection: Float = 0f
    // Интерполированный угол направления башни.
    var interpolatedDirection: Float = 0f
        set(value) {
            field = clampAngle(value)
        }
    /**
     * Input of the previous step, used to detect a reversal or a restart from standstill.
     */
    private var prevRotationDirection: Float = 0f

    // Тип и значение управляющего воздействия.
    private var controlType: TurretControlType = ROTATION_DIRECTION
    private var controlInput: Float = 0f
    // Реальные. Отличаются от заданных, пока управление заблокировано.
    var realControlType: TurretControlType = controlType // те, которые будем использовать для управления
        private set
    var realControlInput: Float = 0f
        private set

    // Угол наклона ствола.
    override var barrelElevation: Float = 0f
        set(elevation) {
            // Elevation is not interpolated: the interpolated value follows each assignment at
            // once.
            field = elevation
            interpolatedBarrelElevation = elevation
        }
    override var interpolatedBarrelElevation: Float = 0f
        private set

    // Сглаживает скачок направления при получении удалённого значения.
    private val spring = DampedSpring(12f)

    // Сбрасывается при отсоединении башни (DetachTurret).
    override var isAttached: Boolean = true
        private set

    override val turretDirection
        get() = direction

    override val interpolatedTurretDirection
        get() = interpolatedDirection

    override val isMoving
        get() = rotationSpeed != 0f

    fun init(rotationAcceleration: Float, maxRotationSpeed: Float) {
        primarySpeedProfile = SpeedProfile(maxRotationSpeed, rotationAcceleration, SimpleValueSmoother(0.3f, 10f))
        currentSpeedProfile = primarySpeedProfile
    }

    override fun initComponent() {
        // Needs a TankPhysicsComponent on the same entity; getLocalDirectionFromWorldDirection and
        // getGlobalDirection read its matrices.
        tankPhysics = entity.getComponent()

        entity.on<AddToBattleMessage> { addToBattle(it) }
        entity.on<RemoveFromBattleMessage> { removeFromBattle(it) }
        entity.on<DetachTurret> { isAttached = false }
        // Answers with the physics-step angle, not the interpolated one.
        entity.on<GetTurretDirection> { it.direction = direction }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        isAttached = true
        world.addPostPhysicsController(this)
        world.addPhysicsInterpolator(this)
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        // Clears angles, speed, profile and spring, so a later AddToBattleMessage starts facing
        // the default direction.
        reset()
        world.removePostPhysicsController(this)
        world.removePhysicsInterpolator(this)
        world.removeTickFunction(this)
    }

    /**
     * On lock, the real state becomes a stopped rotation; on unlock, the last stored command is
     * restored, including one received while locked.
     */
    private val locks = LockMask { locked ->
        if (locked) setRealControlState(ROTATION_DIRECTION, 0f)
        else setRealControlState(controlType, controlInput)
    }

    override fun lock(mask: Int) = locks.lock(mask)

    override fun unlock(mask: Int) = locks.unlock(mask)

    fun setPrimarySpeedProfile() = setSpeedProfile(primarySpeedProfile)

    fun setSpeedProfile(profile: SpeedProfile) {
        currentSpeedProfile = profile
    }

    fun setControlState(controlType: TurretControlType, controlInput: Float, rotationSpeedNumber: Int) {
        this.controlType = controlType
        this.controlInput = controlInput

        // Speed number is applied even while locked, so it is in effect once the lock is released.
        setRotationSpeedNumber(rotationSpeedNumber)
        if (locks.isNotLocked) {
            setRealControlState(controlType, controlInput)
        }
    }

    fun setRemoteDirection(remoteDirection: Float) {
        // Offset from the new angle back to what is currently drawn, which interpolatePhysicsState
        // adds and tick decays toward zero. The turret is therefore drawn moving smoothly instead
        // of jumping.
        val delta = clampAngleDelta(interpolatedDirection, remoteDirection)
        spring.value = delta
        // prevDirection equals direction, so interpolation adds no sweep of its own on top of the
        // spring.
        prevDirection = remoteDirection
        direction = remoteDirection
    }

    // Повернуть башню в исходное направление.
    fun returnToDefaultDirection() = setControlState(TARGET_ANGLE_LOCAL, 0f, ROTATION_SPEED_COUNT)

    // Остановиться, что бы он там ни делал.
    fun stopRotation() = setControlState(ROTATION_DIRECTION, 0f, 0)

    private fun setRotationSpeedNumber(value: Int) {
        rotationSpeedNumber = value.coerceIn(0, ROTATION_SPEED_COUNT)
    }

    private fun setRealControlState(type: TurretControlType, input: Float) {
        realControlType = type
        realControlInput = input
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        maxRotationSpeed = currentSpeedProfile.updateMaxSpeed(deltaTimeSec)
        // Saved before any change so interpolatePhysicsState can blend across this step.
        prevDirection = direction
        // While locked, speed drops to zero at once rather than decelerating.
        if (locks.isLocked) {
            rotationSpeed = 0f
        } else {
            when (realControlType) {
                ROTATION_DIRECTION -> updateDirectionalRotation(deltaTimeSec)
                TARGET_ANGLE_LOCAL -> rotateToLocalDirection(deltaTimeSec, realControlInput)
                TARGET_ANGLE_WORLD -> rotateToLocalDirection(deltaTimeSec, getLocalDirectionFromWorldDirection(controlInput))
                else -> {}
            }
        }
    }

    private fun updateDirectionalRotation(dt: Float) {
        if (realControlInput == 0f) {
            rotationSpeed = 0f
        } else {
            // A reversal, or a start from rest (prevRotationDirection is 0 after a stop), restarts
            // acceleration from zero speed.
            if (prevRotationDirection != realControlInput) {
                // Направление поворота изменилось, разгон начинается с нуля.
                rotationSpeed = 0f
            }
            // Position uses the speed from the previous step, then the speed is updated for the
            // next one.
            direction += rotationSpeed * dt
            rotationSpeed = calculateRotationSpeed(rotationSpeed, realControlInput, dt)
        }

        prevRotationDirection = realControlInput
    }

    private fun calculateRotationSpeed(currentSpeed: Float, rotationDirection: Float, dt: Float): Float {
        // rotationSpeedNumber is clamped to 0..3, matching the four entries of speedFractions.
        // Example: maxRotationSpeed 2 and number 1 give 2 * 0.25 = 0.5; with direction -1 the
        // desired speed is -0.5, and acceleration 4 with dt 0.05 passes a step of 0.2.
        val maxSpeed = maxRotationSpeed * speedFractions[rotationSpeedNumber]
        val desiredSpeed = rotationDirection * maxSpeed
        val currentAcceleration = currentSpeedProfile.acceleration

        return moveValueTowards(currentSpeed, desiredSpeed, currentAcceleration * dt)
    }

    private fun rotateToLocalDirection(dt: Float, targetDirection: Float) {
        // The sign of delta gives the way to turn, and its size is used for the arrival and
        // overshoot checks.
        val delta = clampAngleDelta(targetDirection, direction)
        if (abs(delta) < ANGLE_EPSILON) {
            // Достаточно близко, чтобы считать, что цель достигнута.
            // Точно установим целевое значение угла.
            direction = targetDirection
            rotationSpeed = 0f

            return
        }
        // The product is zero or negative when the turret is stopped or turning away from the
        // target.
        if (rotationSpeed * delta <= 0f) {
            // Башня стоит или вращается от цели, разгон начинается с нуля.
            rotationSpeed = 0f
        }

        // Example: speed 3 and dt 0.05 give 0.15; with delta 0.1 that would overshoot, so
        // direction is set to the target instead.
        val rotationAmount = rotationSpeed * dt
        direction =
                if (abs(rotationAmount) > abs(delta)) targetDirection // Повернулись дальше, чем нужно. Ставим цель.
                else direction + rotationAmount

        // The sign of delta is used as a unit rotation input, so the same speed ramp as manual
        // rotation applies.
        val rotationDirection = sign(delta)
        rotationSpeed = calculateRotationSpeed(rotationSpeed, rotationDirection, dt)
    }

    private fun getLocalDirectionFromWorldDirection(worldDirection: Float): Float {
        // v is a companion scratch vector shared by all Turret instances, so its value is only
        // meaningful within this call.
        BattleUtils.fillDirectionVector(v, worldDirection)
        // Multiplying by the transpose of the hull base matrix carries the world vector into hull
        // space.
        v.transformTransposed(tankPhysics.body.baseMatrix)

        return BattleUtils.getDirectionAngle(v)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Converts milliseconds to seconds and pulls the spring offset toward zero.
        spring.update(deltaMillis * 0.001f, 0f)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // Example: prevDirection 1.0, direction 1.2 and interpolationCoeff 0.5 give 1.1, plus the
        // current spring offset.
        val delta = clampAngleDelta(direction, prevDirection)
        interpolatedDirection = clampAngle(prevDirection + interpolationCoeff * delta + spring.value)
    }

    fun reset() {
        // Leaves control state and locks unchanged; only motion, angles, profile and spring are
        // cleared.
        rotationSpeed = 0f
        prevDirection = 0f
        direction = 0f
        interpolatedDirection = 0f
        currentSpeedProfile = primarySpeedProfile
        primarySpeedProfile.reset()
        spring.reset()
    }

    fun getGlobalDirection(): Float {
        // Angle 0 maps to +Y, and the atan2(-x, y) at the end inverts this same mapping.
        dir.init(-sin(interpolatedDirection), cos(interpolatedDirection), 0f)
        val interpolatedMatrix = tankPhysics.interpolatedMatrix
        // m22 is compared as a measure of how upright the hull is, using 0.3 as the threshold.
        val m22 = abs(interpolatedMatrix.m22)
        if (m22 >= 0.3f) {
            dir.transform3(interpolatedMatrix)
        } else {
            // Танк сильно наклонён: доворачиваем матрицу к вертикали.
            val angle = 0.3f - m22
            interpolatedMatrix.getUp(up)
            up.cross(Vector3.Z_AXIS)
            val length = up.x * up.x + up.y * up.y + up.z * up.z
            // A zero-length cross product leaves no axis, so the X axis is used instead.
            if (length == 0f) {
                up.x = 1f
            } else {
                val scale = 1f / sqrt(length)
                up.x *= scale
                up.y *= scale
                up.z *= scale
            }
            // m1 and m2 are companion scratch matrices shared by every instance.
            m1.init(up, angle)
            m2.init(interpolatedMatrix)
            m2.append(m1)
            dir.transform(m2)
        }
        // Returns the world yaw of the interpolated turret, in the same angle convention as
        // direction.
        return atan2(-dir.x, dir.y)
    }

    companion object {
        /**
         * Tolerance within which rotateToLocalDirection snaps to the target and stops.
         */
        private const val ANGLE_EPSILON = 8.726646e-3f

        // Доли максимальной скорости поворота для номеров скорости от 0 до ROTATION_SPEED_COUNT.
        private val speedFractions = floatArrayOf(0f, 0.25f, 0.5f, 1f)

        private val m1 = Matrix3()
        private val m2 = Matrix3()
        private val up = Vector3()
        private val dir = Vector3()
        private val v = Vector3()

        // Число скоростей вращения.
        const val ROTATION_SPEED_COUNT: Int = 3
    }
}
