/*
 * Decides after every physics step whether to send the tank's interpolated body state to the
 * server, and sends it. Entity messages set the on-field flag, queue a regular update, or force an
 * immediate send. runAfterPhysicsUpdate checks three tiers: high-priority triggers send at once; a
 * queued update waits more than 329 ms since the last send; any other change in state waits more
 * than 2000 ms. sendUpdate stores the sent state, contact flag and energy, and the next checks
 * compare against these. initComponent must run first, because it resolves the components and
 * registers the controller.
 */
package alternativa.tanks.battle.objects.tank.chassis.component

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyState
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.bot.BotControlComponent
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.battle.objects.tank.chassis.ITankPhysicsServerSender
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.QueueForStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.TankStateUtils
import alternativa.tanks.physics.SweptSphereTest
import projects.tanks.multiplatform.battlefield.types.TankState
import kotlin.math.abs

class LocalTankStateServerSenderComponent : EntityComponent(), PostPhysicsController {
    lateinit var serverSender: ITankPhysicsServerSender

    fun init(serverSender: ITankPhysicsServerSender) {
        this.serverSender = serverSender
    }

    var isOnField: Boolean = false

    var isRemote: Boolean = false

    var needImmediateUpdate = false
    var needUpdate = false

    var lastSentTime = 0

    var lastHasBodyContacts = false
    var lastEnergy = 0f

    var enabled = true
    /**
     * Kotlin's elvis binds tighter than ||, so a remote tank counts as enabled when its bot
     * control component is enabled or absent. Any tank counts only while isOnField is true.
     * sendUpdate drops every send while this is false.
     */
    override val isPhysicsControllerEnabled: Boolean get() = isOnField && (!isRemote || botControlComponent?.isEnabled ?: true)
    /**
     * Milliseconds of physics time since the last successful send.
     */
    private val sentDeltaTime: Int
        get() = world.physicsTime - lastSentTime
    /**
     * Baseline that every comparison reads; overwritten in place on each send. tmpCommand is
     * scratch space for needLowPriorityUpdate.
     */
    val lastSentCommand = TankState(Vector3(), Vector3(), Vector3(), Vector3())
    val tmpCommand = TankState(Vector3(), Vector3(), Vector3(), Vector3())

    lateinit var gameMode: GameMode
    var botControlComponent: BotControlComponent? = null
    lateinit var speedCharacteristics: SpeedCharacteristicsComponent
    lateinit var tankPhysicsComponent: TankPhysicsComponent

    val body: Body
        get() = tankPhysicsComponent.body


    override fun initComponent() {
        // A tank not possessed by this client is treated as remote.
        isRemote = !entity.isPossessed
        gameMode = world.getBaseGameMode()
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        speedCharacteristics = entity.getComponent(SpeedCharacteristicsComponent::class)
        // Looked up on the game mode's entity, not on the tank, and null when that entity has no
        // such component.
        botControlComponent =
                world
                        .getBaseGameMode()
                        .entity.getComponentOrNull(
                                BotControlComponent::class
                        )

        entity.on(DisableTankStateUpdating::class) { enabled = false }

        entity.on(AddToBattleMessage::class) { isOnField = true }

        entity.on(RemoveFromBattleMessage::class) { isOnField = false }

        // Sends at once, skipping every interval check but not the guard in sendUpdate.
        entity.on(FullStateCorrectionMessage::class) { sendState(tankPhysicsComponent.getInterpolatedBodyState()) }

        entity.on(QueueForStateCorrectionMessage::class) {
            needUpdate = true
        }

        entity.on(ChassisControlHasChanged::class) { needUpdate = true }
        entity.on(DisableTankStateUpdating::class) {
            needUpdate = true
        }
        // After this call, runAfterPhysicsUpdate runs after each physics step until
        // destroyComponent unregisters it.
        world.addPostPhysicsController(this)
    }

    override fun destroyComponent() {
        world.removePostPhysicsController(this)
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        // Reports the vertical velocity of each tank body currently colliding with this one.
        if (tankPhysicsComponent.collidesWithOtherTanks) {
            tankPhysicsComponent.collidingTanksBodies.forEach { body ->
                serverSender.handleCollisionWithOtherTank(body.state.velocity.z)
            }
        }

        val interpolatedBodyState = tankPhysicsComponent.getInterpolatedBodyState()
        // Update physics state on server
        needImmediateUpdate = needImmediateUpdate || needHighPriorityUpdate(interpolatedBodyState)
        // Example: needUpdate is set at physics time 1000 and the last send was at 800. The delta
        // is 200, so nothing is sent. From time 1130 the delta is 330, which exceeds 329, and the
        // state is sent.
        if (needImmediateUpdate ||
                (needUpdate && sentDeltaTime > REGULAR_PRIORITY_SEND_INTERVAL_MS) ||
                (needLowPriorityUpdate(interpolatedBodyState) && sentDeltaTime > LOW_PRIORITY_SEND_INTERVAL_MS)) {
            sendState(interpolatedBodyState)

        }
    }

    private fun sendState(state: BodyState) {
        sendUpdate(state, world.physicsTime)
    }

    /**
     * Sends tank state update to server if the controller is enabled and new time is
     * later or equal to sent time.
     *
     * @param currentState body state
     * @param time time when state has been calculated
     */
    private fun sendUpdate(currentState: BodyState, time: Int) {
        // Rejects a time older than the last send, so an earlier state never replaces a newer one.
        if (isPhysicsControllerEnabled && time >= lastSentTime) {
            lastSentTime = time
            TankStateUtils.init(lastSentCommand, currentState)
            lastHasBodyContacts = hasBodyContacts()
            lastEnergy = getEnergy(currentState)
            // Clearing both flags here means any successful send, including a forced one, resets
            // the pending tiers.
            needUpdate = false
            needImmediateUpdate = false
            serverSender.sendState(time, speedCharacteristics.specificationId, lastSentCommand)
        }
    }

    private fun needLowPriorityUpdate(currentState: BodyState): Boolean {
        TankStateUtils.init(tmpCommand, currentState)
        return !TankStateUtils.almostEqual(lastSentCommand, tmpCommand)
    }

    /**
     * Any one of these five checks is enough to force a send on this step.
     */
    private fun needHighPriorityUpdate(currentState: BodyState): Boolean {
        return isXYDistanceTooLarge(currentState) ||
                isZDistanceTooLarge(currentState) ||
                isDeepPenetrationPreventionRequired(currentState) ||
                bodyCollisionsStateChanged() ||
                fullEnergySignificantlyChanged(currentState)
    }

    private fun bodyCollisionsStateChanged(): Boolean = hasBodyContacts() != lastHasBodyContacts

    private fun hasBodyContacts(): Boolean = tankPhysicsComponent.isInContactWithStatic || tankPhysicsComponent.collidesWithOtherTanks

    /**
     * 250000 is 500 squared, so this fires once the horizontal drift from the last sent position
     * exceeds 500 units.
     */
    private fun isXYDistanceTooLarge(currentState: BodyState): Boolean =
            lastSentCommand.position.squaredDistanceXY(currentState.position) > MAX_DISTANCE_SQUARED

    private fun isZDistanceTooLarge(currentState: BodyState): Boolean = abs(lastSentCommand.position.z - currentState.position.z) > MAX_DISTANCE_Z

    /**
     * The difference is signed, so only a gain of more than 300000 triggers a send, not a loss.
     */
    private fun fullEnergySignificantlyChanged(currentState: BodyState): Boolean = getEnergy(currentState) - lastEnergy > SIGNIFICANT_ENERGY_DELTA

    /**
     * Needs both a predicted collision within 2 seconds and more than 1000 ms since the last send.
     * The collision test runs first and queries every tank.
     */
    private fun isDeepPenetrationPreventionRequired(currentState: BodyState): Boolean =
            isCollisionPossible(currentState) && world.physicsTime - lastSentTime > PENETRATION_PREVENTION_INTERVAL_MSEC

    /**
     * Energy per unit mass: kinetic v²/2 plus potential z·|g|. Example: at the same height, going
     * from rest to speed 800 adds 320000, which exceeds 300000.
     */
    private fun getEnergy(currentState: BodyState) =
            currentState.velocity.squaredLength() * 0.5f + currentState.position.z * abs(world.scene.gravity)

    private fun isCollisionPossible(currentState: BodyState): Boolean {
        val boundSphereRadius = tankPhysicsComponent.boundSphereRadius

        // Each other tank fills the shared query with its state and bound-sphere radius. Spheres
        // swept along both velocities over COLLISION_PREDICTION_TIME_SEC are then tested for
        // contact. The tank's own entity is skipped.
        return gameMode.tanksOnField.tanks.any {
            if (entity != it) {
                it.send(physicsStateQuery)
                val state = physicsStateQuery.state
                SweptSphereTest.test(currentState.position, currentState.velocity, boundSphereRadius,
                        state.position, state.velocity, physicsStateQuery.boundSphereRadius, COLLISION_PREDICTION_TIME_SEC)
            } else {
                false
            }
        }
    }


    companion object {
        const val MAX_DISTANCE = 500f
        const val MAX_DISTANCE_SQUARED: Float = 250000f
        const val MAX_DISTANCE_Z = 200f
        const val REGULAR_PRIORITY_SEND_INTERVAL_MS = 329
        const val LOW_PRIORITY_SEND_INTERVAL_MS = 2000
        const val COLLISION_PREDICTION_TIME_SEC = 2f
        const val SIGNIFICANT_ENERGY_DELTA: Float = 300000f
        const val PENETRATION_PREVENTION_INTERVAL_MSEC: Float = 1000f

        /**
         * One query object is shared by all instances, so each result must be read right after the
         * send that fills it.
         */
        @JvmField
        val physicsStateQuery = PhysicsStateQuery()
    }

}
