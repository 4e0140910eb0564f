/*
 * Drives a hover tank's body on each physics step. Before the solver runs, it normalizes the raw
 * control input, applies a horizontal move force and a yaw torque, lets four hover engines push
 * the hull, and caps the angular velocity. Entity messages feed it: entering and leaving battle
 * registers and unregisters it with the world, while tank state and stun effects lock or unlock
 * it. While locked, no move, turn or engine forces are applied. Companion vectors are scratch
 * space that every instance reuses within a single step.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionShape
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlQuery
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask
import kotlin.math.cos

class HoverChassis : PhysicsController, EntityComponent() {
    private lateinit var speedCharacteristics: SpeedCharacteristics

    private lateinit var maxTurnSpeedSmoother: SimpleValueSmoother

    private lateinit var params: HoverChassisParams

    /**
     * Built once in initComponent. Each engine gets a corner position and an equal share of the
     * base lift.
     */
    lateinit var engineList: List<HoverEngine>
        private set

    // Physics time of the last moment the hull was tilted little enough to be controllable.
    private var parkourTimer = 0
    /**
     * Yaw inertia in world terms, read from the inverted world inverse-inertia matrix in
     * initVariables; rotate uses it to turn an angular acceleration into a torque.
     */
    private var inertiaZ = 0f

    private lateinit var body: Body

    /**
     * Copy of the last control state that was normalized, so normalizing and sending
     * ChassisControlHasChanged happen only when the input changes.
     */
    private val oldControlState = HoverChassisControlState()
    val controlState = HoverChassisControlState()
    val normalizedControlState = HoverChassisNormalizedControlState()

    /**
     * Built with LOCK_DEAD and with onStateChanged, which swaps chassis friction and announces
     * whether the chassis is enabled or disabled; dead and stun use the separate lock values 1 and
     * 2.
     */
    private val locks = LockMask(LOCK_DEAD, ::onStateChanged)

    /**
     * Damps yaw: the result opposes the current z spin and grows with it.
     */
    fun getTurnDeceleration(): Float = -body.state.angularVelocity.z * speedCharacteristics.turnDeceleration

    fun getTurnAcceleration(): Float = normalizedControlState.turnLeft * speedCharacteristics.turnAcceleration

    fun getTurnReverseAcceleration(): Float = normalizedControlState.turnLeft * speedCharacteristics.turnReverseAcceleration

    /**
     * Must run before initComponent, because createEngines reads params.
     */
    fun init(
        speedCharacteristics: SpeedCharacteristics,
        params: HoverChassisParams,
        maxSpeedSmoother: SimpleValueSmoother,
        maxTurnSpeedSmoother: SimpleValueSmoother
    ) {
        this.speedCharacteristics = speedCharacteristics
        this.params = params
        this.maxSpeedSmoother = maxSpeedSmoother
        this.maxTurnSpeedSmoother = maxTurnSpeedSmoother
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        body = tankPhysicsComponent.body
        engineList = createEngines(body)

        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        entity.on(ClientTankStateMessage::class, 0, false, ::onChangedClientTankState)
        // A new specification replaces only acceleration; the other speed characteristics stay as
        // they were given to init.
        entity.on(SpecificationMessage::class, 0, false) {
            speedCharacteristics.acceleration = it.specification.acceleration
        }
        entity.on(ChassisControlQuery::class, 0, false) {
            it.moving = hasActiveMovementControl()
            it.turning = hasActiveTurnControl()
        }
        entity.on(EnableStunEffect::class, 0, false) {
            locks.lock(LOCK_STUNNED)
        }
        entity.on(DisableStunEffect::class, 0, false) {
            locks.unlock(LOCK_STUNNED)
        }
    }

    override fun destroyComponent() {
        world.removePhysicsController(this)
    }

    private fun addToBattle(m: AddToBattleMessage) {
        // The control state is cleared on entry and exit, so input from before is not replayed.
        world.addPhysicsController(this, -1)
        resetControl()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        resetControl()
    }

    private fun onStateChanged(isLocked: Boolean) {
        // Only collision shapes tagged chassis change material.
        val chassisShapes = tankPhysicsComponent.body.collisionShapes.let {
            val list = ArrayList<CollisionShape>()
            for (col in it) {
                if (col.tag == "chassis") {
                    list += col
                }
            }
            list
        }

        if (isLocked) {
            for (col in chassisShapes) col.material = HoverTankDescriptor.CHASSIS_HIGH_FRICTION_MATERIAL
            entity.send(ChassisDisabled)
        } else {
            for (col in chassisShapes) col.material = HoverTankDescriptor.CHASSIS_LOW_FRICTION_MATERIAL
            entity.send(ChassisEnabled)
        }
    }

    private fun finalizeControlState() {
        if (controlState == oldControlState) {
            return
        }

        oldControlState.init(controlState)

        // The divisor is the absolute input sum with a floor of 3. For example, forward 3 and
        // right 1 give 4, which normalizes to 0.75 and 0.25; forward 1 and right 1 give max(2, 3)
        // = 3, which normalizes to 1/3 each.
        val speedUnits = Math.max(Math.abs(controlState.forwardSpeed) + Math.abs(controlState.rightSpeed), MOVE_SPEED_NUMBER).toFloat()
        val normalizedForwardSpeed = controlState.forwardSpeed / speedUnits
        val normalizedRightSpeed = controlState.rightSpeed / speedUnits
        normalizedControlState.init(normalizedForwardSpeed, normalizedRightSpeed, controlState.turnLeft.toFloat())
        entity.send(ChassisControlHasChanged)
    }

    fun resetControl() {
        controlState.init(defaultControlState)
    }

    private fun hasActiveMovementControl(): Boolean = controlState.forwardSpeed != 0 || controlState.rightSpeed != 0

    private fun hasActiveTurnControl(): Boolean = controlState.turnLeft != 0

    private lateinit var maxSpeedSmoother: SimpleValueSmoother

    override fun runBeforePhysicsUpdate(dt: Float) {
        // Runs first, so this step's forces use the current normalized input.
        finalizeControlState()

        val maxSpeed = maxSpeedSmoother.update(dt)
        val maxTurnSpeed = maxTurnSpeedSmoother.update(dt)
        body.physicsModifier.maxSpeedXY = maxSpeed
        // While dead or stunned, only the speed caps are updated and enforced.
        if (locks.isNotLocked) {
            initVariables()
            // When the tilt blocks input, move and turn are skipped, but the engines still apply
            // thrust.
            if (checkInputAvailability()) {
                move()
                rotate()
            }

            for (engine in engineList) {
                // Each force is applied at the engine's local position, so uneven thrust also
                // tilts the hull.
                engine.calculateThrust(normalizedControlState, localMatrix, dt)
                body.addLocalForce(engine.position, engine.force)
            }
        }

        limitAngularSpeed(maxTurnSpeed)
    }

    private fun onChangedClientTankState(m: ClientTankStateMessage) {
        // DEAD and DEAD_PHANTOM lock the chassis; every other state releases the dead lock.
        if (m.state !== ClientTankState.DEAD && m.state !== ClientTankState.DEAD_PHANTOM) {
            locks.unlock(LOCK_DEAD)
        } else {
            locks.lock(LOCK_DEAD)
        }
    }

    fun checkInputAvailability(): Boolean {
        // localUp is world up seen from the body. While it points upward and lies within
        // maxControllableAngle of up, the timer is refreshed. For example, if the hull tips past
        // the limit at 1000 and stays there, input is accepted until 1499 and refused from 1500.
        if (localUp.z > 0) {
            val cosValue = localUp.cos(Vector3.UP)
            val cosMaxTangle = cos(params.maxControllableAngle)
            if (cosValue > cosMaxTangle) parkourTimer = world.physicsTime
        }

        return world.physicsTime - parkourTimer < PARKOUR_MAX_TIME_MS
    }

    fun getMoveDeceleration(): Vector3 {
        // Returns the shared localMoveForce, which opposes horizontal velocity with a strength of
        // deceleration times mass divided by 100 per unit of speed.
        localMoveForce.init(localSpeedXY)
        val factor = -speedCharacteristics.deceleration
        localMoveForce.scale((factor * body.mass) / 100)
        return localMoveForce
    }

    fun getMoveAcceleration(): Vector3 {
        // x carries the right input and y the forward input.
        localMoveForce.init(normalizedControlState.right, normalizedControlState.forward)
        var factor = 0f
        // The factor goes from 0, when the input points along the horizontal velocity, to 1, when
        // it points against it (cos -1 gives 1, so reverseAcceleration applies). At rest it stays
        // 0.
        if (localSpeedXY.length() != 0f) {
            factor = (1 - localMoveForce.cos(localSpeedXY)) / 2
        }
        val acceleration = speedCharacteristics.acceleration
        val reverseAcceleration = speedCharacteristics.reverseAcceleration
        val command = body.mass * (acceleration + (reverseAcceleration - acceleration) * factor)
        // The scale keeps the normalized input's length, so a diagonal input of 1/3 per axis
        // pushes more weakly than a full forward input of 1.
        localMoveForce.scale(command)
        return localMoveForce
    }

    fun truncateRotationSpeed() {
        // Zeroes a yaw spin whose size is below THRESHOLD_ANGULAR_SPEED.
        if (Math.abs(body.state.angularVelocity.z) < THRESHOLD_ANGULAR_SPEED) body.state.angularVelocity.z = 0f
    }

    private fun initVariables() {
        // Must run before checkInputAvailability, move, rotate and engine thrust, which all read
        // localMatrix, localUp, localSpeedXY or inertiaZ from this step.
        localMatrix.init(body.baseMatrix, body.state.position)

        inertiaMatrix.init(body.invInertiaWorld)
        inertiaMatrix.invert()
        inertiaZ = inertiaMatrix.m22

        localMatrix.transformVectorInverseOrtho(Vector3.Z_AXIS, localUp)
        // Velocity in the body frame with local z dropped, so deceleration works only in the
        // hull's plane.
        localMatrix.transformVectorInverseOrtho(body.state.velocity, localSpeedXY)
        localSpeedXY.z = 0f
    }

    private fun move() {
        val moveAcceleration = if (hasActiveMovementControl()) getMoveAcceleration() else getMoveDeceleration()
        // The local force is converted to world terms and its world z is dropped, so moving never
        // lifts the hull; lift comes only from the engines.
        localMatrix.transformVector(moveAcceleration, moveForce)
        moveForce.z = 0f
        body.addForce(moveForce)
    }

    private fun rotate() {
        val angularSpeed = body.state.angularVelocity.z
        // With no turn input, the spin is damped. Turning against the spin, for example turnLeft 1
        // with angular z -0.5, gives a product below 0 and uses reverse acceleration. Turning with
        // the spin or from rest uses plain acceleration.
        val localTorqueForce = if (!hasActiveTurnControl()) getTurnDeceleration()
        else when {
            (angularSpeed != 0f) && (normalizedControlState.turnLeft * angularSpeed < 0) -> getTurnReverseAcceleration()
            else -> getTurnAcceleration()
        }
        torque.z = inertiaZ * localTorqueForce
        body.addTorque(torque)
    }

    private fun limitAngularSpeed(maxTurnSpeed: Float) {
        // Scales the whole angular velocity, not only yaw. For example, a length of 6 against a
        // cap of 3 gives a ratio of 2, so every component is halved.
        val speed = body.state.angularVelocity.length() / maxTurnSpeed
        if (speed > 1) body.state.angularVelocity.scale(1 / speed)
    }

    private fun createEngines(body: Body): List<HoverEngine> {
        // Each engine's base thrust is a quarter of the weight times enginesProportionalFactor.
        val basicForce = Math.abs(body.mass * world.scene.gravity)
        val halfBodySize = body.size.scale(0.5f)

        val list = mutableListOf<HoverEngine>()
        val xOffset = params.enginesPosition * halfBodySize.x
        val yOffset = params.enginesPosition * halfBodySize.y
        // Engines sit 10 units above the bottom face, at plus and minus enginesPosition of the
        // half sizes in x and y, one at each corner.
        val zOffset = 10f - halfBodySize.z
        val p1 = Vector3(xOffset, yOffset, zOffset)
        val p2 = Vector3(-xOffset, yOffset, zOffset)
        val p3 = Vector3(xOffset, -yOffset, zOffset)
        val p4 = Vector3(-xOffset, -yOffset, zOffset)
        // The weight is shared evenly between the four engines.
        for (position in arrayOf(p1, p2, p3, p4)) {
            list.add(HoverEngine(position, Vector3(0f, 0f, 1f), (basicForce * params.enginesProportionalFactor) / 4, params, world.collisionDetector))
        }
        return list
    }

    companion object {
        /**
         * Grace period after the hull was last upright enough, during which input is still
         * accepted.
         */
        const val PARKOUR_MAX_TIME_MS = 500
        const val LOCK_DEAD = 1
        const val LOCK_STUNNED = 2

        const val THRESHOLD_ANGULAR_SPEED = 0.00001F
        /**
         * Floor for the normalization divisor: absolute input sums below 3 are scaled down, never
         * up.
         */
        const val MOVE_SPEED_NUMBER = 3

        /**
         * Scratch objects shared by all instances, valid only within one runBeforePhysicsUpdate.
         * The move helpers return localMoveForce itself, so its value must be used before the next
         * call.
         */
        @JvmField
        val inertiaMatrix = Matrix3()

        @JvmField
        val localUp = Vector3()

        @JvmField
        val localSpeedXY = Vector3()

        @JvmField
        val localMoveForce = Vector3()

        @JvmField
        val moveForce = Vector3()

        @JvmField
        val torque = Vector3()

        /**
         * resetControl copies this state into controlState.
         */
        @JvmField
        val defaultControlState = HoverChassisControlState()
    }

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    /**
     * Body-to-world transform, rebuilt each step in initVariables.
     */
    private val localMatrix = Matrix4()
}
