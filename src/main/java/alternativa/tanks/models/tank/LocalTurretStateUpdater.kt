/*
 * Watches the local tank's turret before each physics step and reports its state through a
 * Callback. It reports when the turret changed enough, or when MAX_INTERVAL_MS has passed without
 * a report. Adding the entity to battle takes a baseline and registers the tick, and removal
 * unregisters it. A full state correction forces an immediate report. init must supply the
 * callback before the first report, because callback is lateinit.
 */
package alternativa.tanks.models.tank

import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import kotlin.math.abs

class LocalTurretStateUpdater : EntityComponent(), TickFunction {

    private lateinit var tankComponent: TankComponent

    private lateinit var turret: Turret

    /**
     * The last reported state; it is overwritten in place, so every callback call receives this
     * same object.
     */
    private val lastSentState = TurretStateCommand()

    private lateinit var callback: Callback

    private var msSinceLastUpdate = 0

    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    fun init(callback: Callback) {
        this.callback = callback
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        turret = entity.getComponent(Turret::class)

        entity.on(AddToBattleMessage::class) { addToBattle() }
        entity.on(RemoveFromBattleMessage::class) { removeFromBattle() }
        // A full correction resends the current state at once and restarts the interval count.
        entity.on(FullStateCorrectionMessage::class) { sendUpdate() }
    }

    private fun addToBattle() {
        // Resetting the count and taking a baseline means the first tick reports only a real
        // change, not the entry state.
        msSinceLastUpdate = 0
        saveTurretState()
        world.addTickFunction(this)
    }

    private fun removeFromBattle() {
        world.removeTickFunction(this)
    }

    private fun saveTurretState() {
        lastSentState.controlType = turret.realControlType
        lastSentState.controlInput = turret.realControlInput
        lastSentState.direction = turret.direction
        lastSentState.rotationSpeedNumber = 3
    }

    override fun tick(timeMs: Int, deltaMs: Int) {
        // Example: with deltaMs 16 and no change, the count reaches 2000 after 125 ticks, and the
        // 126th tick sends.
        if (turretStateChanged() || msSinceLastUpdate >= MAX_INTERVAL_MS) {
            sendUpdate()
        } else {
            // Time accumulates only on ticks that do not send, since sendUpdate resets the count.
            msSinceLastUpdate += deltaMs
        }
    }

    private fun sendUpdate() {
        msSinceLastUpdate = 0
        saveTurretState()
        callback.update(world.physicsTime, tankComponent.incarnationId, lastSentState)
    }

    private fun turretStateChanged(): Boolean {
        if (lastSentState.controlType != turret.realControlType) {
            return true
        }
        // For ROTATION_DIRECTION the input must match exactly; other control types treat it as an
        // angle and tolerate small differences.
        if (lastSentState.controlType == TurretControlType.ROTATION_DIRECTION) {
            if (lastSentState.controlInput != turret.realControlInput) {
                return true
            }
        } else {
            // The angle difference comes from clampAngleDelta; differences up to pi/36 (5 degrees)
            // are ignored.
            if (abs(clampAngleDelta(turret.realControlInput, lastSentState.controlInput)) > MAX_TARGET_DIRECTION_DELTA) {
                return true
            }
        }
        // With no control change, the turret must also turn more than pi/6 (30 degrees) from the
        // last reported direction to trigger a report.
        return abs(clampAngleDelta(turret.direction, lastSentState.direction)) > MAX_DIRECTION_DELTA
    }

    interface Callback {
        fun update(time: Int, incarnation: Short, state: TurretStateCommand)
    }

    companion object {
        const val MAX_DIRECTION_DELTA = (Math.PI / 6).toFloat()
        const val MAX_TARGET_DIRECTION_DELTA = (Math.PI / 36).toFloat()
        const val MAX_INTERVAL_MS = 2000
    }
}
