/*
 * Turns the player's axis input into a tracked chassis control state on each physics step and
 * writes it to the chassis unless a lock is held. A PossessedMessage maps the input and registers
 * the component as a physics controller at order -2, and an UnpossessedMessage undoes both. The
 * settings are lateinit, so init must run before the first physics update. ChassisLocker locks
 * clear the chassis control, and the last computed state is reapplied when the locks are released.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.mapValue
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.objects.tank.chassis.message.SetReverseBackTurn
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAxis
import alternativa.tanks.input.mappings.BattleMappings
import alternativa.tanks.input.mappings.TrackedTankMappings
import alternativa.tanks.input.messages.TankInputMappingsUpdated
import alternativa.tanks.input.unmap
import alternativa.tanks.utils.LockMask
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sign

class LocalTrackedChassisController : EntityComponent(), PhysicsController, ChassisLocker {
    private lateinit var chassis: TrackedChassis
    private lateinit var chassisControlSettings: ChassisControlSettings
    private val state = TrackedChassisControlState()

    /**
     * When a lock takes hold, the chassis control is reset; when it clears, the latest computed
     * state is pushed at once instead of waiting for the next step.
     */
    private val lockMask =
        LockMask { locked ->
            if (locked) chassis.resetControl() else chassis.controlState.init(state)
        }

    private val battleMappings = BattleMappings().create()
    private var chassisMappings = TrackedTankMappings().create()

    fun init(chassisControlSettings: ChassisControlSettings, reverseBackTurn: Boolean) {
        this.chassisControlSettings = chassisControlSettings
        state.reverseBackTurn = reverseBackTurn
    }

    override fun initComponent() {
        chassis = entity.getComponent(TrackedChassis::class)

        entity.on(::activate)
        entity.on(::deactivate)
        entity.on<SetReverseBackTurn> { state.reverseBackTurn = it.reverse }
        entity.on<TankInputMappingsUpdated> { resetInput() }
    }

    override fun destroyComponent() {
        // Destroying the component also stops physics callbacks into it.
        world.removePhysicsController(this)
    }

    private fun resetInput() {
        // Keeps the returned mappings so that a later unmap targets the mappings that are actually
        // registered.
        chassisMappings = world.inputManager.remap(chassisMappings, TrackedTankMappings().create())
    }

    private fun activate(m: PossessedMessage) {
        // Remaps both mapping sets onto themselves before joining the physics updates.
        world.inputManager.remap(battleMappings, battleMappings)
        world.inputManager.remap(chassisMappings, chassisMappings)
        world.addPhysicsController(this, -2)
    }

    private fun deactivate(m: UnpossessedMessage) {
        world.removePhysicsController(this)
        world.inputManager.unmap(battleMappings)
        world.inputManager.unmap(chassisMappings)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        val vAxis = entity.input.getAxisValue(GameAxis.MOVE_FORWARD).applyDeadZone(chassisControlSettings.yAxisDeadZone)
        val hAxis =
            (-entity.input.getAxisValue(GameAxis.TURN_RIGHT)).applyDeadZone(chassisControlSettings.xAxisDeadZone)

        // Переводит отклонение оси поворота в целое число шагов со знаком.
        fun mapToState(hAxis: Float) = ceil(abs(hAxis * CONTROL_STATE_STEPS)).toInt() * sign(hAxis).toInt()

        // The forward axis collapses to -1, 0 or 1, and the turn axis to -7..7 steps; for example
        // hAxis 0.5 gives ceil(3.5)=4, and -0.1 gives ceil(0.7)=1, which becomes -1.
        state.init(sign(vAxis).toInt(), mapToState(hAxis))

        // While locked, the state is still computed, so unlocking can restore it.
        if (lockMask.isNotLocked) {
            chassis.controlState.init(state)
        }
    }

    /**
     * Rescales the magnitude with mapValue from the deadZone..1 range to 0..1, then restores the
     * original sign.
     */
    private fun Float.applyDeadZone(deadZone: Float) =
        mapValue(abs(this), deadZone, 1f, 0f, 1f) * this.sign

    override fun lock(bits: Int) {
        lockMask.lock(bits)
    }

    override fun unlock(bits: Int) {
        lockMask.unlock(bits)
    }
}

/**
 * Number of turn steps in each direction at full axis deflection.
 */
private const val CONTROL_STATE_STEPS = 7
