/*
 * Counts down how long a wreck stays on the field, then despawns it. A ScheduleDespawnMessage sets
 * a deadline from the game mode's wreck duration and registers the tick. Each tick runs after
 * physics. It switches the tank to DEAD_PHANTOM once less than the phantom duration remains, and
 * sends DespawnMessage once the deadline has passed. Entering or leaving battle, or a DISABLED
 * state, cancels the countdown. scheduledTime doubles as the active flag, with 0 meaning idle.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.timer

class Despawner : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.AFTER_PHYSICS

    /**
     * A deadline that works out to 0 or below also reads as inactive.
     */
    private val isActive
        get() = scheduledTime > 0

    private var scheduledTime = 0

    private lateinit var gameMode: GameMode

    private lateinit var tankComponent: TankComponent

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        tankComponent = entity.getComponent()

        entity.on { _: ScheduleDespawnMessage -> start() }
        entity.on { m: ClientTankStateMessage -> onClientTankState(m) }
        entity.on { _: AddToBattleMessage -> stop() }
        entity.on { _: RemoveFromBattleMessage -> stop() }
    }

    private fun start() {
        val currentTime = timer
        // For example, timer 10000 and a 30000 ms wreck duration give a deadline of 40000.
        scheduledTime = currentTime + gameMode.wreckOnFieldDurationMs
        world.addTickFunction(this)
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        if (m.state == ClientTankState.DISABLED) {
            stop()
        }
    }

    private fun stop() {
        // The guard skips removeTickFunction and the reset when no countdown is running, so
        // repeated stop calls do nothing.
        if (isActive) {
            world.removeTickFunction(this)
            scheduledTime = 0
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (isActive) {
            val timeToDelete = scheduledTime - time
            // Shortly before removal the wreck turns into a dead phantom
            if (timeToDelete < gameMode.deadPhantomOnFieldDurationMs) {
                // The state check sends the phantom message once, not on every remaining tick.
                if (tankComponent.state != ClientTankState.DEAD_PHANTOM) {
                    entity.send(ClientTankStateMessage.get(ClientTankState.DEAD_PHANTOM))
                }
            }
            if (time > scheduledTime) {
                // The countdown is cleared before DespawnMessage goes out, so a handler that
                // schedules a new despawn is not undone.
                stop()
                entity.send(DespawnMessage)
            }
        }
    }
}
