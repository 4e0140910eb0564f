/*
 * Steers a bot tank with tracked chassis toward a list of waypoints or a fixed direction, turning
 * the heading error into turn and move commands each tick. Handlers installed in initComponent
 * replace the target, clear it or start an unstuck run. After physics, tick drops waypoints
 * already reached and compares the flattened hull forward with the target direction. It sends a
 * TrackedChassisCommandMessage only when the command changes, and the reused message state records
 * the last command sent.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.bot.BotControlComponent
import alternativa.tanks.battle.modes.gameModeEntity
import alternativa.tanks.battle.objects.tank.isActive
import alternativa.tanks.battle.objects.tank.chassis.message.TrackedChassisCommandMessage
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sqrt

class BotTrackedDriveComponent : EntityComponent(), TickFunction, BotDrive {
    /**
     * Waypoints in order; each tick the leading ones within COLLIDE_DISTANCE are dropped and the
     * first farther one becomes the target.
     */
    private val currentPath = mutableListOf<Vector3>()
    /**
     * Fixed heading used when currentPath is empty; the Add and Set handlers keep at most one of
     * path and direction active.
     */
    private var currentDirection: Vector3? = null
    /**
     * Scratch list of points passed this tick, removed from currentPath after the scan.
     */
    private val reached = mutableListOf<Vector3>()

    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var botControlComponent: BotControlComponent
    /**
     * Reused for every command; its state holds the last values sent, and tick compares against
     * them to skip resends.
     */
    private val chassisControlMessage = TrackedChassisCommandMessage(TrackedChassisControlState())
    /**
     * Counts down by deltaMillis each tick; while it is above zero, an idle bot keeps its current
     * command instead of stopping.
     */
    private var stuckTimeMs = 0
    private var rotationOnly = false
    /**
     * Set to -1 when the target lies behind and reversing is allowed, so move and turn commands
     * are mirrored; it also scales the unstuck move.
     */
    private var reversedSign = 1
    /**
     * Once SetForwardOnlyFlag sets it, nothing here clears it, so the bot turns around rather than
     * reversing.
     */
    private var shouldMoveForward = false
    /**
     * Flipped on each StuckStateMessage so that consecutive unstuck attempts alternate drive
     * direction; reset to 1 on any tank state message.
     */
    private var unstuckDirectionSign = 1

    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        botControlComponent = world.gameModeEntity.getComponent(BotControlComponent::class)

        entity.on(ClientTankStateMessage::class) {
            unstuckDirectionSign = 1
            // An inactive tank drops its waypoints but keeps any fixed direction.
            if (!it.state.isActive) {
                currentPath.clear()
            }
        }

        entity.on(EnableStunEffect::class) {
            // A fixed direction is kept, so tick steers toward it again on the next enabled tick.
            currentPath.clear()
            tryToStop()
        }

        entity.on(ResetNavigationPath::class) {
            currentPath.clear()
            currentDirection = null
            rotationOnly = false
            tryToStop()
        }

        entity.on(SetForwardOnlyFlag::class) {
            shouldMoveForward = true
        }

        // Appends to the path instead of replacing it, and unlike the Set handlers it does not
        // check botControlComponent.isEnabled.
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

        entity.on(StuckStateMessage::class) {
            // Tick then sees no target but a positive timer, so this straight move runs for 500
            // ms. Example: with reversedSign 1, the first stuck flips the sign to -1 and backs up,
            // and the next stuck drives forward.
            stuckTimeMs = STUCK_MOVING_TIME_MS
            currentPath.clear()
            currentDirection = null

            // Пробуем объезжать препятствие в разном направлении
            unstuckDirectionSign = -unstuckDirectionSign

            chassisControlMessage.state.moveForward = unstuckDirectionSign * reversedSign
            chassisControlMessage.state.turnLeftSpeed = 0

            entity.send(chassisControlMessage)
        }

        // Paired with removeTickFunction in destroyComponent.
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!botControlComponent.isEnabled) {
            return
        }

        // Decremented on every enabled tick, even while navigating; the Add and Set handlers reset
        // it to 0.
        stuckTimeMs -= deltaMillis

        if (currentPath.isEmpty() && currentDirection == null) {
            // Once the unstuck run expires, StuckResetMessage is sent on this and every later idle
            // tick, while tryToStop sends at most once.
            if (stuckTimeMs <= 0) {
                entity.send(StuckResetMessage)
                tryToStop()
            }
            return
        }

        if (currentPath.isNotEmpty()) {
            reached.clear()
            var nextPointReached = false
            // Example: with points 100 and 400 units away, the first is within 250 (squared 62500)
            // and is removed, and the second becomes nextPoint; if all points lie within 250, the
            // path empties and the tank stops.
            for (point in currentPath) {
                nextPoint.init(point)
                if (nextPoint.squaredDistance(tankPhysicsComponent.interpolatedPosition) > COLLIDE_DISTANCE * COLLIDE_DISTANCE) {
                    nextPointReached = true
                    break
                }
                reached += point
            }
            currentPath.removeAll(reached)
            if (nextPointReached) {
                /* Calculate direction to next point */
                direction.run {
                    // Target direction in the horizontal plane at unit length; a zero vector falls
                    // back to +x.
                    val position = tankPhysicsComponent.interpolatedPosition
                    x = nextPoint.x - position.x
                    y = nextPoint.y - position.y
                    z = nextPoint.z - position.z
                    z = 0f
                    val lengthSquared = x * x + y * y + z * z
                    if (lengthSquared == 0f) {
                        x = 1f
                    } else {
                        val invLength = 1f / sqrt(lengthSquared)
                        x *= invLength
                        y *= invLength
                        z *= invLength
                    }
                }
            } else {
                tryToStop()
                return
            }
        } else {
            currentDirection?.run {
                direction.init(this)
            }
        }


        /* Get direction of body */
        bodyForward.run {
            // Base matrix axis 1 is taken as hull forward, then flattened and normalized like
            // direction.
            tankPhysicsComponent.body.baseMatrix.getAxis(1, this)
            z = 0f
            val lengthSquared = x * x + y * y + z * z
            if (lengthSquared == 0f) {
                x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSquared)
                x *= invLength
                y *= invLength
                z *= invLength
            }
        }

        // Если сонаправлены, то едем вперед
        // Если в противоположном направлении - назад.
        // Если перпендикуляры - поворачиваем на месте с максимальной скоростью.
        val forwardCos = bodyForward.x * direction.x + bodyForward.y * direction.y + bodyForward.z * direction.z
        // A target behind the hull means driving backward with the rear aimed at it, unless
        // forward-only is set.
        reversedSign = if (forwardCos < 0 && !shouldMoveForward) -1 else 1

        directionsNormal.apply {
            x = bodyForward.y * direction.z - bodyForward.z * direction.y
            y = bodyForward.z * direction.x - bodyForward.x * direction.z
            z = bodyForward.x * direction.y - bodyForward.y * direction.x
        }
        // The z sign of the cross product tells which side the target lies on; it is 0 when the
        // vectors are aligned or exactly opposite.
        val sign = sign(directionsNormal.z).toInt()

        // With forward-only set and the target behind, the fastest turn is forced, which also
        // makes moveForward 0 below, so the tank spins in place.
        val speedNumber = if (forwardCos < 0 && reversedSign > 0) MAX_ROTATION_SPEED_NUMBER else getTurnSpeedNumber(forwardCos)

        var d1 = false
        // The turn is mirrored when reversing, so the rear swings toward the target.
        val leftTurnSpeed = speedNumber * sign * reversedSign
        if (chassisControlMessage.state.turnLeftSpeed != leftTurnSpeed) {
            d1 = true
        }
        chassisControlMessage.state.turnLeftSpeed = leftTurnSpeed

        // если свернули до минимального - то надо еще переместиться
        val moveForward = if (speedNumber < MAX_ROTATION_SPEED_NUMBER && !rotationOnly) reversedSign else 0

        var d2 = false
        if (chassisControlMessage.state.moveForward != moveForward) {
            d2 = true
        }
        chassisControlMessage.state.moveForward = moveForward

        // Sent only when the turn or move changed, so steady steering sends nothing.
        if (d1 || d2) {
            entity.send(chassisControlMessage)
        }
    }

    private fun tryToStop() {
        // Sends only if the last command was not already a full stop.
        if (chassisControlMessage.state.moveForward != 0 ||
                chassisControlMessage.state.turnLeftSpeed != 0) {
            chassisControlMessage.state.moveForward = 0
            chassisControlMessage.state.turnLeftSpeed = 0
            entity.send(chassisControlMessage)
        }
    }

    // Maximum speed if angle between bodyForward & direction > PI / 18
    private fun getTurnSpeedNumber(forwardCos: Float): Int {
        // Uses abs(forwardCos), so while reversing the angle is measured from the rear. Example: 3
        // degrees off lies between cos 5° and cos 1°, giving speed 1; 20 degrees gives 7.
        return if (abs(forwardCos) > NO_ROTATION_ANGLE_COS) {
            0
        } else if (abs(forwardCos) > MIN_SPEED_ROTATION_ANGLE_COS) {
            MIN_ROTATION_SPEED_NUMBER
        } else if (abs(forwardCos) > MEDIUM_SPEED_ROTATION_ANGLE_COS) {
            MEDIUM_ROTATION_SPEED_NUMBER
        } else {
            MAX_ROTATION_SPEED_NUMBER
        }
    }

    override fun hasActiveNavigation(): Boolean {
        // Does not count an unstuck run as active navigation.
        return currentPath.isNotEmpty() || currentDirection != null
    }

    companion object {
        /**
         * Scratch vectors shared by all instances through the companion object and overwritten on
         * each tick.
         */
        private val bodyForward = Vector3()
        private val directionsNormal = Vector3()
        private val direction = Vector3()
        private val nextPoint = Vector3()

        /**
         * Waypoint arrival radius, compared in squared form.
         */
        private const val COLLIDE_DISTANCE = 250
        private const val STUCK_MOVING_TIME_MS = 500
        /**
         * Cosines of 1, 5 and 10 degrees bound the bands for turn speeds 0, 1, 3 and 7.
         */
        private val NO_ROTATION_ANGLE_COS = cos(Math.PI.toFloat() / 180f)
        private val MIN_SPEED_ROTATION_ANGLE_COS = cos(Math.PI.toFloat() / 36f)
        private val MEDIUM_SPEED_ROTATION_ANGLE_COS = cos(Math.PI.toFloat() / 18f)

        private const val MIN_ROTATION_SPEED_NUMBER = 1
        private const val MEDIUM_ROTATION_SPEED_NUMBER = 3
        private const val MAX_ROTATION_SPEED_NUMBER = 7
    }
}
