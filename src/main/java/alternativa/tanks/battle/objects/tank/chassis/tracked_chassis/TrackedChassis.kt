/*
 * Drives a tracked tank body each physics step and limits how fast it can move upward afterwards.
 * Before the physics update, it takes the latest control input, updates the smoothed speed limits
 * and casts suspension rays for both tracks. It then changes the body's velocity and angular
 * velocity relative to the ground under it, and applies per-ray drive forces and a
 * slope-compensation force. After the update, unless parkour mode is on, it caps upward velocity
 * along the body's up axis. Entity messages register the chassis with the world, reset control,
 * track death and stun locks, and answer control queries.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.math.sign
import alternativa.physics.Body
import alternativa.physics.PhysicsScene
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlQuery
import alternativa.tanks.battle.objects.tank.chassis.message.InitTankInParkourMode
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetCollisionGroupMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max

/**
 * Works only after init has supplied the characteristics, params and smoothers, and after
 * initComponent has built the tracks. Battle messages then add it to, or remove it from, the
 * world's per-step controller lists.
 */
class TrackedChassis : EntityComponent(), PhysicsController, PostPhysicsController {
    companion object {

        /**
         * Bit flags for the lock mask; the chassis counts as locked while either flag is set.
         */
        const val LOCK_DEAD       = 1
        const val LOCK_STUNNED    = 2

        /**
         * Tilt limit in radians for applySlopeHack; the cosine is computed once so the per-step
         * check needs no trig.
         */
        const val MAX_GRAVITY_COMPENSATION_ANGLE = 0.7853982f
        val MAX_GRAVITY_COMPENSATION_ANGLE_COS = cos(MAX_GRAVITY_COMPENSATION_ANGLE)

        /**
         * Cap on velocity along the body's up axis in runAfterPhysicsUpdate, unless a larger
         * threshold applies.
         */
        const val MAX_UP_VELOCITY = 200f

        /**
         * When more than half of max speed remains, a desired acceleration below this size is
         * raised to it, so speed still changes noticeably.
         */
        const val MIN_ACCELERATION = 400f

        /**
         * Each track casts this many rays, so at most 10 contacts exist in total; several loops
         * and the force spreading formula rely on that.
         */
        const val RAYS_PER_TRACK = 5
        /**
         * Divisor that maps the integer turn speed onto the normalized turn value, e.g. 7 gives
         * 1.0 and 3 gives about 0.43.
         */
        const val TURN_SPEED_NUMBER = 7

        /**
         * Reference state copied by resetControl; it is shared, so it is never written to.
         */
        val defaultControlState = TrackedChassisControlState()

        /**
         * Scratch vectors in the companion, shared by every TrackedChassis; they are overwritten
         * on each use and hold meaning only inside one call.
         */
        val bodyUpAxis = Vector3()
        val _xAxis = Vector3()
        val _yAxis = Vector3()
        val _zAxis = Vector3()
        val _surfaceVelocity = Vector3()
        val _surfaceAngularVelocity = Vector3()
        val _relativeVelocity = Vector3()
        val _relativeAngularVelocity = Vector3()
        val _forceVector = Vector3()
        val _midPoint = Vector3()
    }

    private lateinit var speedCharacteristics: SpeedCharacteristics
    private lateinit var params: SuspensionParams
    private lateinit var maxSpeedSmoother: SimpleValueSmoother
    private lateinit var maxTurnSpeedSmoother: SimpleValueSmoother

    private lateinit var body: Body

    private var parkourMode = false

    lateinit var leftTrack: Track
    lateinit var rightTrack: Track

    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var soaringChecker: TrackedTankSoaringChecker
    private var previousUpVelocity = 0f

    /**
     * Copy of the last controlState seen by finalizeControlState, used to detect changes so
     * ChassisControlHasChanged is sent only once per change.
     */
    private val oldControlState = TrackedChassisControlState()
    val controlState = TrackedChassisControlState()
    val normalizedControlState = TrackedChassisNormalizedControlState()
    /**
     * Cleared after every post-physics step; its projection onto the up axis can raise the upward
     * velocity threshold.
     */
    private val additionalForcesSum = Vector3()
    /**
     * The callback gets the combined locked flag and turns it into ChassisDisabled or
     * ChassisEnabled messages for other components.
     */
    private val locks = LockMask(LOCK_DEAD) { locked ->
        if (locked) {
            entity.send(ChassisDisabled)
        } else {
            entity.send(ChassisEnabled)
        }
    }

    /**
     * Must run before initComponent, which reads params to build the tracks.
     */
    fun init(speedCharacteristics: SpeedCharacteristics, params: SuspensionParams,
             maxSpeedSmoother: SimpleValueSmoother, maxTurnSpeedSmoother: SimpleValueSmoother) {
        this.speedCharacteristics = speedCharacteristics
        this.params = params
        this.maxSpeedSmoother = maxSpeedSmoother
        this.maxTurnSpeedSmoother = maxTurnSpeedSmoother
    }

    override fun initComponent() {
        // Needs the entity to already hold TankPhysicsComponent and TrackedTankSoaringChecker.
        body = entity.getComponent<TankPhysicsComponent>().body
        tankPhysicsComponent = entity.getComponent()
        soaringChecker = entity.getComponent()
        entity.on<AddToBattleMessage> { addToBattle(it) }
        entity.on<RemoveFromBattleMessage> { removeFromBattle(it) }
        entity.on<ClientTankStateMessage> { onChangedClientTankState(it) }

        entity.on<InitTankInParkourMode> { parkourMode = true }
        // Only acceleration is taken from a new specification; the other speed values stay as set.
        entity.on<SpecificationMessage> { speedCharacteristics.acceleration = it.specification.acceleration }

        // Answers a query in place by filling the message's flags from the raw integer control
        // state.
        entity.on<ChassisControlQuery> {
            it.moving = controlState.moveForward != 0
            it.turning = controlState.turnLeftSpeed != 0
        }

        entity.on<SetCollisionGroupMessage> {
            leftTrack.setCollisionGroup(it.value)
            rightTrack.setCollisionGroup(it.value)
        }

        entity.on<EnableStunEffect> { locks.lock(LOCK_STUNNED) }
        entity.on<DisableStunEffect> { locks.unlock(LOCK_STUNNED) }

        // Track geometry comes from the body box, e.g. size.x 300 gives trackWidth 260 and track
        // centres at x = -130 and +130, both 10 above the bottom face in z.
        var trackThickness = body.size.y * .8f
        var trackWidth = body.size.x - 40
        var trackCenter = Vector3(-.5f * trackWidth, 0f, body.size.z * -.5f + 10)
        leftTrack = Track(body, RAYS_PER_TRACK, trackCenter, trackThickness, params)
        trackCenter = Vector3(.5f * trackWidth, 0f, -.5f * body.size.z + 10)
        rightTrack = Track(body, RAYS_PER_TRACK, trackCenter, trackThickness, params)
    }

    /**
     * Removing from both controller lists here covers a component destroyed while still in battle.
     */
    override fun destroyComponent() {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
    }

    private fun addToBattle(m: AddToBattleMessage) {
        // Registers for both before- and after-physics callbacks and clears any stale input from a
        // previous battle.
        world.addPhysicsController(this, -1)
        world.addPostPhysicsController(this, -1)
        resetControl()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
        resetControl()
    }

    private fun onChangedClientTankState(m: ClientTankStateMessage) {
        val state = m.state
        if (state == ClientTankState.DEAD || state == ClientTankState.DEAD_PHANTOM) {
            locks.lock(TrackedChassis.LOCK_DEAD)
        } else {
            locks.unlock(TrackedChassis.LOCK_DEAD)
        }
    }

    /**
     * Order matters: control is finalized first so normalizedControlState is current, and
     * maxSpeedXY is set from the same smoothed value that applyForces uses.
     */
    override fun runBeforePhysicsUpdate(deltaTimeSec: Float) {
        finalizeControlState()
        val maxSpeed = maxSpeedSmoother.update(deltaTimeSec)
        val maxTurnSpeed = maxTurnSpeedSmoother.update(deltaTimeSec)
        body.physicsModifier.maxSpeedXY = maxSpeed
        applyForces(maxSpeed, maxTurnSpeed, deltaTimeSec)
    }

    /**
     * Clamps upward motion after the solver runs, measuring velocity along the body's up axis.
     */
    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        if (parkourMode) return
        body.baseMatrix.getAxis(2, bodyUpAxis)
        val velocity = body.state.velocity
        var vel = bodyUpAxis.x * velocity.x + bodyUpAxis.y * velocity.y + bodyUpAxis.z * velocity.z
        // Flips the axis when the tank is upside down (z below -0.1), or nearly on its side and
        // moving down that axis, so vel is measured along an axis facing upward.
        if (bodyUpAxis.z < -0.1f || bodyUpAxis.z <= 0.1f && vel < 0) {
            bodyUpAxis.reverse()
            vel = -vel
        }

        // A soaring tank touching neither static geometry nor other tanks is not clamped; its up
        // velocity is still stored, so a later contact can use it as the threshold.
        if (!tankPhysicsComponent.isInContactWithStatic && !tankPhysicsComponent.wasInContactWithStatic && !tankPhysicsComponent.collidesWithOtherTanks && soaringChecker.soaring) {
            previousUpVelocity = vel
            additionalForcesSum.init()
            return
        }

        // In the air but touching something, the threshold becomes the previous step's up velocity
        // if that exceeded the cap, so an existing jump is not cut off at once.
        val threshold = if (tankPhysicsComponent.isInContactWithStatic || !soaringChecker.soaring) {
            MAX_UP_VELOCITY
        } else {
            if (previousUpVelocity > MAX_UP_VELOCITY) previousUpVelocity else MAX_UP_VELOCITY
        }
        // Upward velocity gained from additional forces during one step
        val additionalUpVelocity = (additionalForcesSum.x * bodyUpAxis.x + additionalForcesSum.y * bodyUpAxis.y + additionalForcesSum.z * bodyUpAxis.z) * body.invMass * 0.033f
        // A strong additional force can raise the threshold further; contributions below
        // MAX_UP_VELOCITY count as zero.
        val velThreshold = max(
                if (additionalUpVelocity < MAX_UP_VELOCITY) 0f else additionalUpVelocity,
                threshold
        )
        // Removes only the excess along the up axis, e.g. vel 250 with threshold 200 subtracts 50
        // and leaves other directions unchanged.
        if (vel > velThreshold) {
            val d = -(vel - velThreshold)
            velocity.x += bodyUpAxis.x * d
            velocity.y += bodyUpAxis.y * d
            velocity.z += bodyUpAxis.z * d
            vel = velThreshold
        }
        previousUpVelocity = vel
        additionalForcesSum.init()
    }

    /**
     * Equality uses the control state type's own equals, so a new message is sent only when that
     * comparison reports a difference.
     */
    private fun finalizeControlState() {
        if (controlState == oldControlState) return

        oldControlState.init(controlState)
        normalizedControlState.init(
                controlState.moveForward.toFloat(),
                controlState.turnLeftSpeed / TURN_SPEED_NUMBER.toFloat()
        )
        entity.send(ChassisControlHasChanged)
    }

    fun resetControl() = controlState.init(defaultControlState)

    /**
     * Ray contacts must be computed before movement forces, which read numContacts, hit positions
     * and contact velocities from them.
     */
    private fun applyForces(maxSpeed: Float, maxTurnSpeed: Float, deltaTimeSec: Float) {
        adjustSuspensionSpringCoeff()
        calculateSuspensionContacts(deltaTimeSec)
        applyMovementForces(maxSpeed, maxTurnSpeed, deltaTimeSec)
        applySlopeHack()
    }

    /**
     * Recomputed every step so the spring follows current gravity and mass. Example: gravity 1000,
     * mass 1000 and max minus nominal ray length 25 gives 1000000 / (10 * 25) = 4000.
     */
    private fun adjustSuspensionSpringCoeff() {
        var scene = body.scene as PhysicsScene
        val gravityValue = scene.gravityVector.length()
        val wouldBeForce = gravityValue * body.mass
        val wouldBeDeltaLength = 10f
        val rayMaxLength = params.maxRayLength
        val rayNominalLength = params.nominalRayLength
        params.springCoeff = wouldBeForce / (wouldBeDeltaLength * (rayMaxLength - rayNominalLength))
    }

    private fun calculateSuspensionContacts(deltaTimeSec: Float) {
        leftTrack.calculateSuspensionContacts(deltaTimeSec)
        rightTrack.calculateSuspensionContacts(deltaTimeSec)
    }

    private fun applyMovementForces(maxSpeed: Float, maxTurnSpeed: Float, deltaTimeSec: Float) {
        val numTotalContacts = leftTrack.numContacts + rightTrack.numContacts
        // Guards doApplyMovementForces, whose surface-velocity averaging divides by the contact
        // count.
        if (numTotalContacts <= 0) return

        doApplyMovementForces(maxSpeed, maxTurnSpeed, deltaTimeSec)
    }

    /**
     * Works in the ground's frame: it subtracts the averaged surface motion, changes the relative
     * velocity along the body axes, then adds the surface motion back. It writes straight into the
     * body's velocity and angular velocity.
     */
    private fun doApplyMovementForces(maxSpeed: Float, maxTurnSpeed: Float, deltaTimeSec: Float) {
        // Calculate surface velocities, surface angular velocity, relative velocities
        val velocity = body.state.velocity
        val angularVelocity = body.state.angularVelocity
        val baseMatrix = body.baseMatrix
        _xAxis.x = baseMatrix.m00
        _xAxis.y = baseMatrix.m10
        _xAxis.z = baseMatrix.m20
        _yAxis.x = baseMatrix.m01
        _yAxis.y = baseMatrix.m11
        _yAxis.z = baseMatrix.m21
        _zAxis.x = baseMatrix.m02
        _zAxis.y = baseMatrix.m12
        _zAxis.z = baseMatrix.m22
        // Side and turn acceleration fade out on steep slopes
        val rotationScale: Float
        // Full scale up to the first angle, zero past the second, and linear in between. Example:
        // acos(z) = 0.9 gives (1.0471976 - 0.9) / 0.2617994 ≈ 0.56.
        if (_zAxis.z < cos(0.7853982f)) {
            rotationScale = if (_zAxis.z < cos(1.0471976f)) {
                0f
            } else {
                (1.0471976f - acos(_zAxis.z)) / 0.2617994f
            }
        } else {
            rotationScale = 1f
        }
        calculateSurfaceVelocities(_surfaceVelocity, _surfaceAngularVelocity)
        _relativeVelocity.x = velocity.x - _surfaceVelocity.x
        _relativeVelocity.y = velocity.y - _surfaceVelocity.y
        _relativeVelocity.z = velocity.z - _surfaceVelocity.z
        _relativeAngularVelocity.x = angularVelocity.x - _surfaceAngularVelocity.x
        _relativeAngularVelocity.y = angularVelocity.y - _surfaceAngularVelocity.y
        _relativeAngularVelocity.z = angularVelocity.z - _surfaceAngularVelocity.z

        // Relative forward speed along y, yaw rate about the body z axis, and sideways speed along
        // x.
        var vel = _relativeVelocity.x * _yAxis.x + _relativeVelocity.y * _yAxis.y + _relativeVelocity.z * _yAxis.z
        var angVel = _relativeAngularVelocity.x * _zAxis.x + _relativeAngularVelocity.y * _zAxis.y + _relativeAngularVelocity.z * _zAxis.z
        val sideVel = _relativeVelocity.x * _xAxis.x + _relativeVelocity.y * _xAxis.y + _relativeVelocity.z * _xAxis.z
        var sideAcceleration = speedCharacteristics.sideAcceleration * rotationScale * deltaTimeSec
        var velAlongX: Float
        // Sideways slip decays toward zero by at most sideAcceleration * dt and never passes it,
        // e.g. sideVel -30 with step 50 gives 0, and with step 10 gives -20.
        if (sideVel < 0) {
            if (sideAcceleration > -sideVel) {
                velAlongX = 0f
            } else {
                velAlongX = sideVel + sideAcceleration
            }
        } else if (sideVel > 0) {
            if (sideAcceleration > sideVel) {
                velAlongX = 0f
            } else {
                velAlongX = sideVel - sideAcceleration
            }
        } else {
            velAlongX = sideVel
        }
        _relativeVelocity.setLengthAlongDirection(_xAxis, velAlongX)
        velocity.x = _surfaceVelocity.x + _relativeVelocity.x
        velocity.y = _surfaceVelocity.y + _relativeVelocity.y
        velocity.z = _surfaceVelocity.z + _relativeVelocity.z
        val numLeftContacts = leftTrack.numContacts
        val numRightContacts = rightTrack.numContacts
        val numTotalContacts = numLeftContacts + numRightContacts
        if (numTotalContacts > 0) {
            var acceleration: Float
            var deltaVel: Float
            // With no throttle, speed falls toward zero by acceleration * dt; if that would cross
            // zero, deltaVel just cancels vel.
            if (controlState.moveForward == 0) {
                acceleration = -Math.signum(vel) * speedCharacteristics.acceleration * deltaTimeSec
                deltaVel = acceleration
                if ((vel + acceleration) * vel < 0) {
                    deltaVel = -vel
                }
            } else {
                var a: Float
                // Throttle against the current motion uses reverseAcceleration, so braking by
                // reversing can differ from speeding up.
                if (controlState.moveForward * vel < 0) {
                    a = speedCharacteristics.reverseAcceleration
                } else {
                    a = speedCharacteristics.acceleration
                }
                deltaVel = controlState.moveForward * a * deltaTimeSec
            }
            val clampedVel = (vel + deltaVel).coerceIn(-maxSpeed, maxSpeed)
            deltaVel = clampedVel - vel
            // Speeding up in the direction of motion is scaled down as speed nears the limit, e.g.
            // vel at half of maxSpeed halves deltaVel, and at maxSpeed it becomes zero.
            var brakingFactor = (1f - Math.abs(vel / maxSpeed)).coerceIn(0f, 1f)
            if (brakingFactor < 1f && controlState.moveForward * vel > 0) {
                deltaVel = deltaVel * (brakingFactor / 1f)
            }
            var desiredMinAcceleration = deltaVel / deltaTimeSec
            if (Math.abs(desiredMinAcceleration) < MIN_ACCELERATION && Math.abs(clampedVel) > maxSpeed * 0.5) {
                desiredMinAcceleration = sign(desiredMinAcceleration, 0.1f) * MIN_ACCELERATION
            }
            // Spreads the force over the rays that touch and boosts it when fewer touch. With 10
            // contacts each ray gets 0.121 * desired * mass (1.21 in total); with 5 contacts each
            // gets 0.163 (0.815 in total).
            var forcePerRay = desiredMinAcceleration * body.mass * (numTotalContacts.toFloat() + (RAYS_PER_TRACK * 4 - numTotalContacts).toFloat() * 0.21f) / 10f / numTotalContacts.toFloat()
            // Rays without a hit are skipped inside applyForceFromRay, and steep hits get less or
            // no force.
            for (i in 0 until RAYS_PER_TRACK) {
                applyForceFromRay(leftTrack.rays[i], _yAxis, forcePerRay, 1.0471976f, 0.7853982f)
                applyForceFromRay(rightTrack.rays[i], _yAxis, forcePerRay, 1.0471976f, 0.7853982f)
            }
            val turnAccelerationScale: Float
            // Turning with only one track on the ground halves the turn speed limit.
            if (numLeftContacts != 0 && numRightContacts != 0) {
                turnAccelerationScale = 1f
            } else {
                turnAccelerationScale = 0.5f
            }
            var deltaAngVel: Float
            // With no turn input, yaw decays toward zero by turnReverseAcceleration and does not
            // overshoot, like the linear case.
            if (controlState.turnLeftSpeed == 0) {
                acceleration = -Math.signum(angVel) * speedCharacteristics.turnReverseAcceleration * rotationScale * deltaTimeSec
                deltaAngVel = acceleration
                if ((angVel + acceleration) * angVel < 0) {
                    deltaAngVel = -angVel
                }
            } else {
                val a = if (isReversedTurn(angVel)) speedCharacteristics.turnReverseAcceleration else speedCharacteristics.turnAcceleration
                deltaAngVel = normalizedControlState.turnLeft * a * rotationScale * deltaTimeSec
                if (controlState.hasInvertedTurn()) {
                    deltaAngVel = -deltaAngVel
                }
            }
            // The limit follows the turn input, e.g. turnLeft 3/7 with maxTurnSpeed 2 and both
            // tracks down gives about 0.857.
            val maxAngVel = turnAccelerationScale * (if (controlState.turnLeftSpeed == 0) maxTurnSpeed else Math.abs(normalizedControlState.turnLeft) * maxTurnSpeed)
            angVel = (angVel + deltaAngVel).coerceIn(-maxAngVel, maxAngVel)
            _relativeAngularVelocity.setLengthAlongDirection(_zAxis, angVel)
            angularVelocity.x = _surfaceAngularVelocity.x + _relativeAngularVelocity.x
            angularVelocity.y = _surfaceAngularVelocity.y + _relativeAngularVelocity.y
            angularVelocity.z = _surfaceAngularVelocity.z + _relativeAngularVelocity.z
        }
    }

    /**
     * Flips the observed yaw when the turn is inverted, then reports whether it opposes the
     * requested turn, which selects the reverse rate.
     */
    private fun isReversedTurn(relativeTurnSpeed: Float): Boolean {
        val inversionScale = if (controlState.hasInvertedTurn()) -1 else 1
        val direction = inversionScale * relativeTurnSpeed
        return normalizedControlState.turnLeft * direction < 0
    }

    /**
     * Precondition: at least one contact, or the reciprocal is infinite. Outputs the average
     * contact velocity and an average angular velocity about the contact midpoint.
     */
    private fun calculateSurfaceVelocities(velocity: Vector3, angularVelocity: Vector3) {
        // Calculate average position of contact points
        val numTotalContacts = leftTrack.numContacts + rightTrack.numContacts
        val oneOverNumTotalContacts = 1f / numTotalContacts
        var totalPosX = 0f
        var totalPosY = 0f
        var totalPosZ = 0f
        for (i in 0 until RAYS_PER_TRACK) {
            var ray = leftTrack.rays[i]
            if (ray.hasCollision) {
                val rayHitPosition = ray.rayHit.position
                totalPosX += rayHitPosition.x
                totalPosY += rayHitPosition.y
                totalPosZ += rayHitPosition.z
            }
            ray = rightTrack.rays[i]
            if (ray.hasCollision) {
                val rayHitPosition = ray.rayHit.position
                totalPosX += rayHitPosition.x
                totalPosY += rayHitPosition.y
                totalPosZ += rayHitPosition.z
            }
        }
        _midPoint.x = oneOverNumTotalContacts * totalPosX
        _midPoint.y = oneOverNumTotalContacts * totalPosY
        _midPoint.z = oneOverNumTotalContacts * totalPosZ
        // Accumulate surface velocity and angular velocity
        velocity.x = 0f
        velocity.y = 0f
        velocity.z = 0f
        angularVelocity.x = 0f
        angularVelocity.y = 0f
        angularVelocity.z = 0f
        for (i in 0 until RAYS_PER_TRACK) {
            addVelocitiesFromRay(leftTrack.rays[i], _midPoint, velocity, angularVelocity)
            addVelocitiesFromRay(rightTrack.rays[i], _midPoint, velocity, angularVelocity)
        }
        // Average accumulated values
        velocity.x = oneOverNumTotalContacts * velocity.x
        velocity.y = oneOverNumTotalContacts * velocity.y
        velocity.z = oneOverNumTotalContacts * velocity.z
        angularVelocity.x = oneOverNumTotalContacts * angularVelocity.x
        angularVelocity.y = oneOverNumTotalContacts * angularVelocity.y
        angularVelocity.z = oneOverNumTotalContacts * angularVelocity.z
    }

    private fun addVelocitiesFromRay(ray: SuspensionRay, midPoint: Vector3, velocity: Vector3, angularVelocity: Vector3) {
        if (!ray.hasCollision) return

        velocity.x += ray.contactVelocity.x
        velocity.y += ray.contactVelocity.y
        velocity.z += ray.contactVelocity.z
        val rayHitPosition = ray.rayHit.position
        val rx = rayHitPosition.x - midPoint.x
        val ry = rayHitPosition.y - midPoint.y
        val rz = rayHitPosition.z - midPoint.z
        val sqrDist = rx * rx + ry * ry + rz * rz
        // Calculate angular velocity caused by this point only when distance is greater than 1
        if (sqrDist > 1) {
            val invsqrDist = 1 / sqrDist
            val cvel = ray.contactVelocity
            val dx = (cvel.z * ry - cvel.y * rz) * invsqrDist
            val dy = (cvel.x * rz - cvel.z * rx) * invsqrDist
            val dz = (cvel.y * rx - cvel.x * ry) * invsqrDist
            angularVelocity.x += dx
            angularVelocity.y += dy
            angularVelocity.z += dz
        }
    }

    /**
     * Pushes along yAxis normalized, with full forcePerRay for hits whose normal is within
     * fullForceAngle of vertical and none beyond zeroForceAngle.
     */
    private fun applyForceFromRay(ray: SuspensionRay, yAxis: Vector3, forcePerRay: Float, zeroForceAngle: Float, fullForceAngle: Float) {
        if (!ray.hasCollision) return
        val yAxisLengthPow2 = yAxis.x * yAxis.x + yAxis.y * yAxis.y + yAxis.z * yAxis.z
        if (!(yAxisLengthPow2 > 0.00001f)) return
        // Holds an angle from acos, not a sine; acos never returns a negative value, so the next
        // line does not change it.
        var sineOfSlope = acos(ray.rayHit.normal.z)
        if (sineOfSlope < 0) sineOfSlope = -sineOfSlope
        if (sineOfSlope < zeroForceAngle) {
            // применить x * yAxis.normalized(), причем |x| == forcePerRay при fullForceAngle и |x| == 0 при zeroForceAngle
            var value = forcePerRay / Math.sqrt(yAxisLengthPow2.toDouble()).toFloat()
            if (sineOfSlope > fullForceAngle) {
                // Linear falloff, e.g. angle 0.9 with these limits keeps about 56% of the force.
                value *= (zeroForceAngle - sineOfSlope) / (zeroForceAngle - fullForceAngle)
            }
            _forceVector.x = value * yAxis.x
            _forceVector.y = value * yAxis.y
            _forceVector.z = value * yAxis.z
            body.addWorldForceAtLocalPoint(ray.origin, _forceVector)
        }
    }

    /**
     * Прикладывает к центру тяжести силу противоположную силе тяжести скомпенсировав ее компоненту в плоскости земли
     * Как бы снимает нормальные силы в плоскости земель создавая нулевое трение.
     */
    private fun applySlopeHack() {
        // Runs when either track has at least rays.size shr 1 contacts, which is 2 with 5 rays.
        if (rightTrack.numContacts >= rightTrack.rays.size shr 1 ||
            leftTrack.numContacts >= leftTrack.rays.size shr 1) {
            val baseMatrix = body.baseMatrix
            val scene = (body.scene as PhysicsScene)
            val gravity = scene.gravityVector
            // Dot product of the body's up axis with gravity; it is negative when the tank is
            // upright.
            val cosSlopeAngle = baseMatrix.m02 * gravity.x + baseMatrix.m12 * gravity.y + baseMatrix.m22 * gravity.z
            // Applies only while the tilt from opposing gravity is within the maximum angle.
            if (cosSlopeAngle < -MAX_GRAVITY_COMPENSATION_ANGLE_COS * gravity.length()) {
                // The force is mass * ((up·g) up − g), the part of gravity that lies in the body's
                // ground plane, reversed; on flat ground it is zero, so the tank does not slide
                // down slopes. The "angularAcceleration" values are force components.
                val tmpX = cosSlopeAngle * baseMatrix.m02 - gravity.x
                val angularAccelerationX = tmpX * body.mass
                val tmpY = cosSlopeAngle * baseMatrix.m12 - gravity.y
                val angularAccelerationY = tmpY * body.mass
                val tmpZ = cosSlopeAngle * baseMatrix.m22 - gravity.z
                val angularAccelerationZ = tmpZ * body.mass
                body.addForce(angularAccelerationX, angularAccelerationY, angularAccelerationZ)
            }
        }
    }

    /**
     * True when any suspension ray of either track hit something in the last contact calculation.
     */
    val hasTracksContacts: Boolean
        get() = leftTrack.numContacts + rightTrack.numContacts > 0
}
