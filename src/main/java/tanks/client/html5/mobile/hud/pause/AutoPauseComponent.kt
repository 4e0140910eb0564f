/*
 * Counts how long the player has been idle and pauses the battle before an idle kick. Each tick
 * after physics adds the frame time to the idle count, and any chassis control change resets it to
 * zero. Once the time left before the kick drops below the pause period, the entity gets
 * ActivatePauseMessage and the store gets PauseActivated. Otherwise the pause is lifted, which can
 * also be forced by PauseDeactivationEvent on the game mode entity. init(gateway) must run before
 * initComponent, because initComponent reads the kick period through the gateway.
 */
package tanks.client.html5.mobile.hud.pause

import alternativa.tanks.SignalBinding
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.PauseDeactivationEvent
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattlePauseActions

class AutoPauseComponent : EntityComponent(), TickFunction {

    companion object {
        const val KICK_NOTIFICATION_DURATION_MS = 60_000
        const val SERVER_LAG_CORRECTION = 5_000
    }

    private var idlePausePeriod: Long = 0L
    private var idleKickPeriod: Long = 0L
    lateinit var gameModeEntity: BattleEntity

    private var pauseDeactivationBinding: SignalBinding? = null
    lateinit private var gateway: ReduxToModelGateway<TOState>
    private var idleTimeMs: Long = 0L
    private var isPauseActive: Boolean = false

    fun init(gateway: ReduxToModelGateway<TOState>) {
        this.gateway = gateway
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    override fun initComponent() {
        gameModeEntity = getGameModeEntity(world)
        idleKickPeriod = gateway.store.state.battlePauseState.idleKickPeriodInMsec
        // The pause period is half the kick period, capped at 60 s. For a 120000 ms kick period it
        // is 60000 ms; for a 300000 ms kick period it is still 60000 ms, so the pause starts after
        // 240000 ms of idling.
        idlePausePeriod = minOf(
                idleKickPeriod / 2,
                KICK_NOTIFICATION_DURATION_MS.toLong() // кап если период кика слишком большой
        )
        pauseDeactivationBinding = gameModeEntity.on(PauseDeactivationEvent::class, ::onExternalPauseDeactivation)
        // Resetting the count makes the next tick's check fail, so any control input lifts an
        // active pause.
        entity.on(ChassisControlHasChanged::class) { idleTimeMs = 0L }
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
        // Only the store is told on teardown; the entity gets no DeactivatePauseMessage here.
        if (isPauseActive) {
            gateway.dispatch(BattlePauseActions.PauseDeactivated)
        }
        pauseDeactivationBinding?.detach()
        pauseDeactivationBinding = null
    }

    private fun onExternalPauseDeactivation(e: PauseDeactivationEvent) {
        deactivatePause()
    }

    private fun deactivatePause() {
        if (isPauseActive) {
            isPauseActive = false
            entity.send(DeactivatePauseMessage)
            gateway.dispatch(BattlePauseActions.PauseDeactivated)
        }
    }

    private fun activatePause() {
        if (!isPauseActive) {
            isPauseActive = true
            entity.send(ActivatePauseMessage)
            // The dispatched value is the time left before the kick plus 5000 ms. With a 120000 ms
            // kick period and 60001 ms idle, it is 64999.
            gateway.dispatch(BattlePauseActions.PauseActivated(idleKickPeriod - idleTimeMs + SERVER_LAG_CORRECTION))
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        idleTimeMs += deltaMillis
        // Both branches are guarded by isPauseActive, so messages go out only when the state
        // flips, not on every tick.
        if (idleKickPeriod - idleTimeMs < idlePausePeriod) {
            activatePause()
        } else {
            deactivatePause()
        }
    }
}
