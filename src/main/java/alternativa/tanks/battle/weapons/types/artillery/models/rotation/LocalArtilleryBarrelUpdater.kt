/*
 * Reports the local tank's barrel elevation and control state through a callback, but only when
 * the control state changes, the elevation drifts too far from the last value sent, or a full
 * state correction arrives. Checks run each tick before physics, and only while the tank is in
 * battle. init must set the callback before any send.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryElevatingBarrelMount
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand
import kotlin.math.abs

class LocalArtilleryBarrelUpdater : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.BEFORE_PHYSICS

    private lateinit var barrelMount: ArtilleryElevatingBarrelMount
    private lateinit var tankComponent: TankComponent
    private lateinit var callback: Callback

    /**
     * One object is reused for every send. The callback receives this same instance, which changes
     * again on the next send.
     */
    private val lastSentState: BarrelElevationCommand = BarrelElevationCommand()

    fun init(callback: Callback) {
        this.callback = callback
    }

    override fun initComponent() {
        barrelMount = entity.getComponent()
        tankComponent = entity.getComponent()
        entity.on(this::addToBattle)
        entity.on(this::removeFromBattle)
        // A full state correction forces a send, whatever the thresholds say.
        entity.on<FullStateCorrectionMessage> { sendUpdate() }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
        // This records a baseline without sending, so the first tick sends only if the state has
        // changed since joining.
        saveBarrelState()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (barrelMount.realControlState != lastSentState.control.toInt() || isBigElevationDifference()) {
            sendUpdate()
        }
    }

    private fun isBigElevationDifference(): Boolean {
        // Example: with 0 sent last and 0.6 rad now, the difference exceeds the limit and triggers
        // a send; at 0.5 rad it does not.
        return abs(clampAngleDelta(barrelMount.barrelElevation, lastSentState.elevation)) > MAX_DIRECTION_DELTA
    }

    private fun saveBarrelState() {
        lastSentState.elevation = barrelMount.barrelElevation
        lastSentState.control = barrelMount.realControlState.toByte()
    }

    private fun sendUpdate() {
        // Saving first makes the sent state and the new comparison baseline the same object.
        saveBarrelState()
        val physicsTime: Int = world.physicsTime
        callback.update(physicsTime, tankComponent.incarnationId, lastSentState)
    }

    fun interface Callback {
        fun update(time: Int, incarnation: Short, state: BarrelElevationCommand)
    }

    companion object {
        const val MAX_DIRECTION_DELTA = 0.5235987755982988f // Math.PI / 6
    }
}
