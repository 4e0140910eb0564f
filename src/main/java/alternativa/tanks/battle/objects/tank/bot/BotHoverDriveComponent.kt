/*
 * Turns the navigation messages sent to a bot tank into hover-chassis commands. Message handlers
 * store one target, which is a path of points, a fixed direction, or a rotation-only direction.
 * Each tick reads the tank's position and heading and works out turn, forward and strafe values.
 * These go out in one reused HoverChassisCommandMessage, sent only when a value changes. A
 * StuckStateMessage clears navigation and drives straight for STUCK_MOVING_TIME_MS. Once that runs
 * out with no target, the tick sends StuckResetMessage and stops the tank.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.math.DEG_AS_RAD
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.bot.BotControlComponent
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.isActive
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisControlState
import alternativa.tanks.battle.objects.tank.chassis.message.HoverChassisCommandMessage
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import kotlin.math.sign
import kotlin.math.sqrt

class BotHoverDriveComponent : EntityComponent(), TickFunction, BotDrive {

    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var botControlComponent: BotControlComponent

    /**
     * Set by the direction messages and used instead of currentPath; the two are never both
     * filled.
     */
    private var currentDirection: Vector3? = null
    private val currentPath = mutableListOf<Vector3>()
    private var rotationOnly: Boolean = false
    /**
     * Set to STUCK_MOVING_TIME_MS by a stuck message and to 0 by navigation messages; tick lowers
     * it by deltaMillis even below zero.
     */
    private var stuckTimeMs: Int = 0
    /**
     * Once set by SetForwardOnlyFlag, nothing in this class clears it.
     */
    private var shouldMoveForward: Boolean = false
    /**
     * Flips on every StuckStateMessage, so the first escape drives in reverse, the next one
     * forwards, and so on.
     */
    private var unstuckDirectionSign = 1
    // -1 while the bot drives backwards towards its target
    private var reversedSign = 1

    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    /**
     * A single instance is changed in place and resent, so every receiver sees the same state
     * object.
     */
    private val chassisControlMessage = HoverChassisCommandMessage(HoverChassisControlState())

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        botControlComponent = getGameModeEntity(world).getComponent(BotControlComponent::class)

        entity.on(ClientTankStateMessage::class) {

            // Only the path is cleared here; a stored currentDirection survives a non-active
            // state.
            if (!isActive(it.state)) {
                currentPath.clear()
            }

            unstuckDirectionSign = 1
        }

        entity.on(EnableStunEffect::class) {
            currentPath.clear()
            currentDirection = null
            tryToStop()
        }

        // Unlike the stun handler, this one also clears rotationOnly.
        entity.on(ResetNavigationPath::class) {
            currentPath.clear()
            currentDirection = null
            rotationOnly = false
            tryToStop()
        }

        entity.on(SetForwardOnlyFlag::class) {
            shouldMoveForward = true
        }

        // Appends without checking botControlComponent.isEnabled, unlike the handlers below.
        entity.on(AddNavigationPoint::class) {
            stuckTimeMs = 0
            currentPath.add(it.point)
            currentDirection = null
            rotationOnly = false
        }

        entity.on(SetNavigationDirection::class) {
            if (botControlComponent.isEnabled) {
                stuckTimeMs = 0
                currentDirection = it.direction
                currentPath.clear()
                rotationOnly = false
            }
        }

        entity.on(SetRotationDirection::class) {
            if (botControlComponent.isEnabled) {
                stuckTimeMs = 0
                currentDirection = it.direction
                currentPath.clear()
                rotationOnly = true
            }
        }

        entity.on(SetNavigationPath::class) {
            if (botControlComponent.isEnabled) {
                stuckTimeMs = 0
                currentPath.clear()
                currentPath.addAll(it.path)
                currentDirection = null
                rotationOnly = false
            }
        }

        // A stored reversedSign of -1 inverts the escape direction: a bot that was backing up
        // escapes forwards first.
        entity.on(StuckStateMessage::class) {
            stuckTimeMs = STUCK_MOVING_TIME_MS
            currentPath.clear()
            currentDirection = null
            unstuckDirectionSign = -unstuckDirectionSign

            chassisControlMessage.state.forwardSpeed = unstuckDirectionSign * reversedSign
            chassisControlMessage.state.rightSpeed = 0
            chassisControlMessage.state.turnLeft = 0

            entity.send(chassisControlMessage)
        }

        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    /**
     * Reused buffer for the points removed from currentPath in each tick.
     */
    private val reached = mutableListOf<Vector3>()
    override fun tick(time: Int, deltaMillis: Int) {
        if (!botControlComponent.isEnabled) return

        stuckTimeMs -= deltaMillis

        if (currentPath.isEmpty() && currentDirection == null) {

            // With no target, the stuck escape keeps its last command until the timer runs out;
            // only then is it reset and the tank stopped.
            if (stuckTimeMs <= 0) {
                entity.send(StuckResetMessage)
                tryToStop()
            }

            return
        }

        val isNearFinish: Boolean
        if (!currentPath.isEmpty()) {
            reached.clear()
            // drop the leading points that are already within collide distance
            for (checkedPoint in currentPath) {
                nextPoint.init(checkedPoint)

                // 90000 is COLLIDE_DISTANCE squared (300 * 300).
                if (nextPoint.squaredDistance(tankPhysicsComponent.interpolatedPosition) > 90000f) {
                    break
                }

                reached.add(checkedPoint)
            }
            currentPath.removeAll(reached)

            if (currentPath.isEmpty()) {
                tryToStop()
                return
            }

            // The slow-down check applies only to the final point, within SLOW_MOTION_DISTANCE
            // (1300 units).
            isNearFinish = if(currentPath.size == 1) {
                currentPath.first().squaredDistance(tankPhysicsComponent.interpolatedPosition) < 1300f * 1300f
            } else {
                false
            }

            val position = tankPhysicsComponent.interpolatedPosition
            direction.x = nextPoint.x - position.x
            direction.y = nextPoint.y - position.y
            direction.z = nextPoint.z - position.z
            // Flattened to the horizontal plane so height differences do not affect heading; a
            // zero vector falls back to +x.
            direction.z = 0f
            val directionLengthSqr = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
            if (directionLengthSqr == 0f) {
                direction.x = 1f
            } else {
                val invLength = 1f / sqrt(directionLengthSqr)
                direction.x = direction.x * invLength
                direction.y = direction.y * invLength
                direction.z = direction.z * invLength
            }
        } else {
            isNearFinish = false
            // Used as given, without flattening or normalising, so forwardDirectionCos is a true
            // cosine only for a horizontal unit vector.
            currentDirection?.let { direction.init(it) }
        }

        // Axis 1 of the body matrix is treated as the tank's forward axis and is flattened and
        // normalised like direction.
        tankPhysicsComponent.body.baseMatrix.getAxis(1, bodyForward)
        bodyForward.z = 0f
        val forwardLengthSqr = bodyForward.x * bodyForward.x + bodyForward.y * bodyForward.y + bodyForward.z * bodyForward.z
        if (forwardLengthSqr == 0f) {
            bodyForward.x = 1f
        } else {
            val invLength = 1f / sqrt(forwardLengthSqr)
            bodyForward.x = bodyForward.x * invLength
            bodyForward.y = bodyForward.y * invLength
            bodyForward.z = bodyForward.z * invLength
        }

        tankPhysicsComponent.interpolatedMatrix.transformVectorInverseOrtho(direction, directionLocal)

        // Sign of the target's local x decides the strafe side; it is 0 when the target lies
        // exactly on the local forward axis.
        val rightDirection = sign(directionLocal.x).toInt()

        val forwardDirectionCos = bodyForward.x * direction.x + bodyForward.y * direction.y + bodyForward.z * direction.z

        // Target behind and forward-only not set: forward and turn signs are inverted so the tank
        // backs towards the target. Example: target straight behind gives cos -1, so forward speed
        // is 3 * -1 = -3 with no turn.
        reversedSign = if(forwardDirectionCos < 0 && !shouldMoveForward) -1 else 1
        // With forward-only set, a target behind is treated as perpendicular: turn in place, no forward speed.
        val speedCos = if (forwardDirectionCos < 0 && shouldMoveForward) 0f else forwardDirectionCos

        // Cross product of heading and target; the sign of its z tells which way to turn.
        directionsNormal.x = bodyForward.y * direction.z - bodyForward.z * direction.y
        directionsNormal.y = bodyForward.z * direction.x - bodyForward.x * direction.z
        directionsNormal.z = bodyForward.x * direction.y - bodyForward.y * direction.x

        val leftDirection = sign(directionsNormal.z).toInt()

        // Each value is compared with what was last sent before it is overwritten. Example: 20°
        // off gives cos ≈ 0.94, so turn 1, forward 1 and strafe 0. 60° off gives cos 0.5, so turn
        // 1, forward 0 and strafe 1.
        val turnChanged = chassisControlMessage.state.turnLeft != leftDirection * reversedSign * getTurnSpeedNumber(speedCos);
        chassisControlMessage.state.turnLeft = leftDirection * reversedSign * getTurnSpeedNumber(speedCos)

        val forwardChanged = chassisControlMessage.state.forwardSpeed != (getForwardSpeedNumber(speedCos, isNearFinish) * reversedSign);
        chassisControlMessage.state.forwardSpeed = getForwardSpeedNumber(speedCos, isNearFinish) * reversedSign
        val rightChanged = chassisControlMessage.state.rightSpeed != rightDirection * getRightSpeedNumber(speedCos);
        chassisControlMessage.state.rightSpeed = rightDirection * getRightSpeedNumber(speedCos)

        if (turnChanged || forwardChanged || rightChanged) {
            entity.send(chassisControlMessage)
        }
    }

    private fun tryToStop() {
        val state = chassisControlMessage.state

        // Sends only if something is still moving, so repeated calls do not resend zeros.
        if(state.forwardSpeed != 0 || state.turnLeft != 0 || state.rightSpeed != 0) {
            state.forwardSpeed = 0
            state.turnLeft = 0
            state.rightSpeed = 0

            entity.send(chassisControlMessage)
        }
    }

    private fun getTurnSpeedNumber(forwardCos: Float): Int {
        // Within 5° of the target line, ahead or behind, no turning.
        if (Math.abs(forwardCos) > NO_ROTATION_ANGLE_COS) return 0
        return 1
    }

    private fun getForwardSpeedNumber(forwardCos: Float, isNearFinish: Boolean): Int {
        // Full speed 3 within 15°, speed 1 within 30°, otherwise 0. Rotation-only mode always
        // gives 0, and the last point keeps the speed at 1 at most.
        if (!rotationOnly && Math.abs(forwardCos) > MAX_SPEED_MOVEMENT_ANGLE_COS && !isNearFinish) return 3
        if (!rotationOnly && Math.abs(forwardCos) > MEDIUM_SPEED_MOVEMENT_ANGLE_COS) return 1
        return 0
    }

    /**
     * Strafing starts only beyond 30°, where forward speed is already 0.
     */
    private fun getRightSpeedNumber(forwardCos: Float): Int {
        if (Math.abs(forwardCos) > MEDIUM_SPEED_MOVEMENT_ANGLE_COS) return 0
        return 1
    }

    override fun hasActiveNavigation(): Boolean {
        return !currentPath.isEmpty() || currentDirection != null
    }

    companion object {
        @JvmField
        val NO_ROTATION_ANGLE_COS = Math.cos((5f * DEG_AS_RAD).toDouble()).toFloat()
        @JvmField
        val MAX_SPEED_MOVEMENT_ANGLE_COS = Math.cos((15f * DEG_AS_RAD).toDouble()).toFloat()
        @JvmField
        val MEDIUM_SPEED_MOVEMENT_ANGLE_COS = Math.cos((30f * DEG_AS_RAD).toDouble()).toFloat()

        const val COLLIDE_DISTANCE = 300
        const val SLOW_MOTION_DISTANCE = 1300

        /**
         * These scratch vectors live in the companion, so every instance shares them; they hold
         * values only during one tick call.
         */
        @JvmField
        val bodyForward = Vector3()
        @JvmField
        val directionsNormal = Vector3()
        @JvmField
        val direction = Vector3()
        @JvmField
        val directionLocal = Vector3()
        @JvmField
        val nextPoint = Vector3()

        const val STUCK_MOVING_TIME_MS = 500
    }
}
