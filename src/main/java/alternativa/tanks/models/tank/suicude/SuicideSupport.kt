/*
 * Tracks whether the local tank may self-destruct and whether a self-destruct is pending, and
 * mirrors both into a redux store through the gateway. Pause, reload and stun messages flip
 * private flags and republish the manual-enable flag. Requests from the SUICIDE key binding, a
 * RequestSuicideMessage or a SuicideRequested store action all end in requestSuicide, which acts
 * at most once until stopSuicide clears it. init must run before initComponent, because the
 * lateinit gateway is subscribed there.
 */
package alternativa.tanks.models.tank.suicude

import alternativa.tanks.battle.events.reload.ReloadActivateMessage
import alternativa.tanks.battle.events.reload.ReloadDeactivateMessage
import alternativa.tanks.battle.events.suicide.SuicideEvent
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.battle.LocalBattleUserState
import tanks.client.lobby.redux.battle.SetLocalTankState
import tanks.client.lobby.redux.battle.SetSuicideDelay
import tanks.client.lobby.redux.battle.SetSuicideEnabled
import tanks.client.lobby.redux.battle.SetSuicideInProgress
import tanks.client.lobby.redux.battle.SuicideRequested

class SuicideSupport : EntityComponent() {

    private var suicideDelay: Int = 0
    /**
     * Set only by requestSuicide and cleared only by stopSuicide, so duplicate requests from
     * different sources cannot trigger the callback twice.
     */
    var isSuicideRequested: Boolean = false
        private set
    private var isPauseActive: Boolean = false
    private var isRearmorActive: Boolean = false
    private var stunned: Boolean = false

    lateinit private var tankComponent: TankComponent
    lateinit private var suicideCallback: () -> Unit
    lateinit private var gateway: ReduxToModelGateway<LocalBattleUserState>


    /**
     * For example, a suicideDelay of 3000 is stored as 4000.
     */
    fun init(suicideDelay: Int, gateway: ReduxToModelGateway<LocalBattleUserState>, suicideCallback: () -> Unit) {
        // the displayed delay includes an allowance for the round trip to the server
        this.suicideDelay = suicideDelay + SUICIDE_PING_DELAY
        this.gateway = gateway
        this.suicideCallback = suicideCallback
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)

        entity.on(ActivatePauseMessage::class, 0, false) {
            isPauseActive = true
            updateSuicideEnabled()
        }

        entity.on(DeactivatePauseMessage::class, 0, false) {
            isPauseActive = false
            updateSuicideEnabled()
        }

        entity.on(ReloadActivateMessage::class, 0, false) {
            isRearmorActive = true
            updateSuicideEnabled()
        }

        entity.on(ReloadDeactivateMessage::class, 0, false) {
            isRearmorActive = false
            updateSuicideEnabled()
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            removeFromBattle(it)
        }

        entity.on(ClientTankStateMessage::class, 0, false) {
            onClientTankState(it)
        }

        entity.on(EnableStunEffect::class, 0, false) {
            stunned = true
            updateSuicideEnabled()
        }

        entity.on(DisableStunEffect::class, 0, false) {
            stunned = false
            updateSuicideEnabled()
        }

        entity.on(RequestSuicideMessage::class, 0, false) {
            requestSuicide()
        }

        entity.input.addActionBinding(GameAction.SUICIDE, this::handleSuicideAction)

        gateway.subscribe(SuicideRequested::class, this::requestSuicide)
    }

    override fun destroyComponent() {
        gateway.unsubscribe(SuicideRequested::class, this::requestSuicide)
    }

    override fun startComponent() {
        // Publishes the adjusted delay, already including SUICIDE_PING_DELAY, once when the
        // component starts.
        gateway.dispatch(SetSuicideDelay(suicideDelay.toLong()))
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        stopSuicide()
    }

    /**
     * The enable flag is republished before the state check. Any state other than ACTIVE cancels a
     * pending request, and stopSuicide does nothing if none is pending.
     */
    private fun onClientTankState(m: ClientTankStateMessage) {
        updateSuicideEnabled()
        gateway.dispatch(SetLocalTankState(m.state == ClientTankState.ACTIVE))
        if (m.state != ClientTankState.ACTIVE) {
            stopSuicide()
        }
    }

    private fun updateSuicideEnabled() {
        gateway.dispatch(SetSuicideEnabled(canRequestManually()))
    }

    /**
     * Reacts only to the press, not the release. Pause or reload blocks the key, but they do not
     * block message or store requests.
     */
    private fun handleSuicideAction(e: GameActionEvent) {
        if (e.isPressed && canRequestManually()) {
            requestSuicide()
        }
    }

    private fun requestSuicide(action: SuicideRequested) {
        requestSuicide()
    }

    private fun requestSuicide() {
        // Stun and a non-ACTIVE tank block every request source. Pause and reload are checked only
        // for the key path.
        if (!isSuicideRequested && !stunned && tankComponent.state == ClientTankState.ACTIVE) {
            isSuicideRequested = true

            // The order is callback first, then the ENABLED event, then the store flag. Each runs
            // once per request.
            suicideCallback()

            entity.send(SuicideEvent.ENABLED)

            gateway.dispatch(SetSuicideInProgress(true))
        }
    }

    /**
     * Stun is not part of this flag. requestSuicide checks stun separately, so the published
     * enable state reflects only pause and reload.
     */
    private fun canRequestManually(): Boolean {
        return !isPauseActive && !isRearmorActive
    }

    /**
     * Sends DISABLED and resets the store flag only when a request is pending, so repeated
     * removals or state changes send nothing extra.
     */
    private fun stopSuicide() {
        if (isSuicideRequested) {
            isSuicideRequested = false
            entity.send(SuicideEvent.DISABLED)

            gateway.dispatch(SetSuicideInProgress(false))
        }
    }

    companion object {
        /**
         * Added to the delay passed to init.
         */
        const val SUICIDE_PING_DELAY = 1000
    }
}
