/*
 * Flies a guided rocket shell, turning it toward a tracked tank or a fixed aim point at a limited
 * angular rate while its speed ramps linearly from minSpeed to maxSpeed over accelerationTime.
 * getExpectedState writes a proposed next position and direction into caller vectors and returns
 * the path length covered, without changing the stored position. setActualState stores the
 * accepted state and sends ShellStateUpdateMessage. Entity messages set the range and target,
 * forward hits and turn expiry into self-destruction. Scratch vectors in the companion object are
 * shared by every instance.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.InitAimedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.InitGuidedRocketMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.messages.ExpireMessage
import kotlin.math.acos
import kotlin.math.sin
import kotlin.math.sqrt

class StrikerRocket : EntityComponent(), RaycastShellMovement {
    /**
     * Tuning values are set only by init and must be set before the first getExpectedState call.
     */
    private var minSpeed = 0.0f
    private var maxSpeed = 0.0f
    private var accelerationTime = 0.0f
    private var minAngularSpeed = 0.0f
    private var maxAngularSpeed = 0.0f

    private var target: BattleEntity? = null
    private var aimPosition: Vector3? = null
    private var keepAim = false

    private var maxDistance = 0f
    val position = Vector3()
    val direction = Vector3()
    /**
     * Path length already travelled, compared with maxDistance to stop the rocket.
     */
    private var distance: Float = 0.toFloat()
    /**
     * Time since InitShellMessage; drives both speed and turn-rate ramps.
     */
    private var flightTime = 0.0f

    /**
     * Lock point in the target's local frame, converted to world space on each aiming step.
     */
    private val localTargetPoint = Vector3()

    fun init(
        minSpeed: Float,
        maxSpeed: Float,
        accelerationTime: Float,
        minAngularSpeed: Float,
        maxAngularSpeed: Float,
        keepAim: Boolean = false
    ) {
        this.minSpeed = minSpeed
        this.maxSpeed = maxSpeed
        this.accelerationTime = accelerationTime
        this.minAngularSpeed = minAngularSpeed
        this.maxAngularSpeed = maxAngularSpeed
        this.keepAim = keepAim
    }

    override fun initComponent() {
        // Resets travelled distance and flight time so acceleration restarts from minSpeed.
        entity.on(InitShellMessage::class) {
            maxDistance = it.maxDistance
            distance = 0.0f
            flightTime = 0.0f
        }
        entity.on(InitGuidedRocketMessage::class) {
            target = it.target
            localTargetPoint.init(it.localLockPoint)
        }
        entity.on(InitAimedRocketMessage::class) {
            // Cloned so later changes to the message's vector cannot move the aim point.
            aimPosition = it.position.clone()
        }
        entity.on(RemoveFromBattleMessage::class) {
            // Only the tracked tank is dropped; any aimPosition stays and is still steered to.
            target = null
        }
        entity.on(RaycastShellHitMessage::class, this::onHit)
        entity.on(ExpireMessage::class) {
            entity.send(SelfDestructMessage)
        }
    }

    fun onHit(m: RaycastShellHitMessage) {
        entity.send(m.hitMessage)
        // Flags the shell as destroyed after passing the inner hit message on to the entity.
        m.shellDestroyed = true
    }

    override fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float) {
        this.position.init(position)
        this.direction.init(direction)
        this.distance = trajectoryLength
        entity.send(ShellStateUpdateMessage)
    }

    override fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float {
        var distanceLimit = maxDistance - distance
        // With less than one unit of range left, -1 is returned instead of a length and the output
        // vectors are left untouched.
        if (distanceLimit < 1) return -1.0f
        nextPosition.init(position)
        nextDirection.init(direction)
        var turnTime: Float
        val turnDist: Float
        if (tryToAim()) {
            toTarget.x = globalTargetPoint.x - position.x
            toTarget.y = globalTargetPoint.y - position.y
            toTarget.z = globalTargetPoint.z - position.z
            val toTargetLengthSqr = toTarget.x * toTarget.x + toTarget.y * toTarget.y + toTarget.z * toTarget.z
            // A zero-length vector has all components zero, so setting x alone makes a unit X
            // vector.
            if (toTargetLengthSqr == 0.0f) {
                toTarget.x = 1.0f
            } else {
                val invLength = 1.0f / sqrt(toTargetLengthSqr)
                toTarget.x *= invLength
                toTarget.y *= invLength
                toTarget.z *= invLength
            }
            val cos = toTarget.x * direction.x + toTarget.y * direction.y + toTarget.z * direction.z
            // Directions within about 2.6 degrees of the target count as aligned, and the rocket
            // flies straight for the whole step.
            if (cos < 0.999f) {
                val angle = acos(cos.coerceAtLeast(-1f))
                val angularSpeed = getAngularSpeed(flightTime)
                // Turning takes the time needed to close the angle, capped at dt; e.g. angle 0.5
                // rad at 2 rad/s with dt 0.1 gives turnTime 0.1 and turnAngle 0.2.
                turnTime = (angle / angularSpeed).coerceAtMost(dt)
                val turnAngle = angularSpeed * turnTime
                var currDist = getDistance(flightTime, turnTime)
                val overDist = currDist - distanceLimit
                var dangle = turnAngle
                // If the turn would overrun the remaining range, the angle is scaled down; e.g.
                // currDist 10 with limit 4 keeps 40% of the angle, and turnTime becomes dt so no
                // straight phase follows.
                if (overDist >= 0.0f) {
                    dangle = turnAngle * (distanceLimit / currDist)
                    turnTime = dt
                    turnDist = distanceLimit
                } else {
                    turnDist = currDist
                }
                distanceLimit -= turnDist

                val halfDangle = 0.5f * dangle
                // Chord of an arc with length turnDist and total angle dangle: radius
                // turnDist/dangle times 2·sin(dangle/2).
                val maxOffset = turnDist * sin(halfDangle) / halfDangle
                // Cross product of direction and toTarget gives an axis perpendicular to both,
                // around which the direction is rotated.
                rotationAxis.x = direction.y * toTarget.z - direction.z * toTarget.y
                rotationAxis.y = direction.z * toTarget.x - direction.x * toTarget.z
                rotationAxis.z = direction.x * toTarget.y - direction.y * toTarget.x
                val axisLengthSqr = rotationAxis.x * rotationAxis.x + rotationAxis.y * rotationAxis.y +
                        rotationAxis.z * rotationAxis.z
                // Opposite directions give a zero cross product, so the X axis is used instead.
                if (axisLengthSqr == 0.0f) {
                    rotationAxis.x = 1.0f
                } else {
                    val invLength = 1.0f / sqrt(axisLengthSqr)
                    rotationAxis.x *= invLength
                    rotationAxis.y *= invLength
                    rotationAxis.z *= invLength
                }
                // Step along the chord of the arc: turn by half the angle, move, then turn by the other half
                rotationMatrix.init(rotationAxis, halfDangle)
                nextDirection.transform(rotationMatrix)
                nextPosition.x += nextDirection.x * maxOffset
                nextPosition.y += nextDirection.y * maxOffset
                nextPosition.z += maxOffset * nextDirection.z
                nextDirection.transform(rotationMatrix)
            } else {
                turnTime = 0.0f
                turnDist = 0.0f
            }
        } else {
            turnTime = 0.0f
            turnDist = 0.0f
        }

        var moveDist = 0.0f
        // Time left after the turn is spent flying straight, with speed continuing from flightTime
        // + turnTime.
        val moveDt = dt - turnTime
        if (moveDt > 0) {
            // Capped so the total never goes past maxDistance.
            moveDist = getDistance(flightTime + turnTime, moveDt).coerceAtMost(distanceLimit)
            nextPosition.x += nextDirection.x * moveDist
            nextPosition.y += nextDirection.y * moveDist
            nextPosition.z += nextDirection.z * moveDist
        }
        // Flight time advances on every call, whether or not setActualState follows.
        flightTime += dt

        return turnDist + moveDist
    }

    /**
     * The argument is total flight time; e.g. min 1, max 3, accelerationTime 2 at t = 1 gives 2.
     */
    private fun getAngularSpeed(dt: Float): Float {
        if (dt >= accelerationTime) {
            return maxAngularSpeed
        } else {
            return minAngularSpeed + dt * (maxAngularSpeed - minAngularSpeed) / accelerationTime
        }
    }

    /**
     * A live target wins over aimPosition; once the target is no longer ACTIVE it is dropped for
     * good, and with keepAim the last world point held in globalTargetPoint becomes aimPosition.
     */
    private fun tryToAim(): Boolean {
        if (target != null) {
            if (isValidTarget(target!!)) {
                BattleUtils.transformLocalPointToWorld(target!!, localTargetPoint, globalTargetPoint)
                return true
            }
            if (keepAim) {
                aimPosition = globalTargetPoint.clone()
            }
            target = null
        }
        if (aimPosition != null) {
            globalTargetPoint.init(aimPosition!!)
            return true
        }
        return false
    }

    /**
     * Splits the interval at accelerationTime; e.g. min 10, max 30, accelerationTime 2, begin 1,
     * dt 2: a = 10, v0 = 20, accelerated part 25, constant part 30, total 55.
     */
    fun getDistance(beginTime: Float, dt: Float): Float {
        if (beginTime >= accelerationTime) {
            return maxSpeed * dt
        }
        val a = (maxSpeed - minSpeed) / accelerationTime
        val v0 = minSpeed + a * beginTime
        val endTime = beginTime + dt
        if (endTime <= accelerationTime) {
            return getDistanceForAcceleratedMovement(v0, a, dt)
        }

        val dtA = accelerationTime - beginTime
        val distA = getDistanceForAcceleratedMovement(v0, a, dtA)
        val dtV = dt - dtA
        val distV = maxSpeed * dtV
        return distA + distV
    }

    /**
     * A missing TankComponent makes the safe call null, which compares unequal to ACTIVE.
     */
    private fun isValidTarget(entity: BattleEntity): Boolean {
        val tankComponent = entity.getComponentOrNull(TankComponent::class)
        return tankComponent?.state == ClientTankState.ACTIVE
    }

    private fun getDistanceForAcceleratedMovement(v0: Float, a: Float, dt: Float): Float {
        // Equals v0·dt + a·dt²/2.
        return (v0 + a * 0.5f * dt) * dt
    }

    /**
     * Shared by all instances, so their values only hold within a single method call.
     */
    companion object {
        private val globalTargetPoint = Vector3()
        private val toTarget = Vector3()
        private val rotationAxis = Vector3()
        private val rotationMatrix = Matrix3()
    }
}
