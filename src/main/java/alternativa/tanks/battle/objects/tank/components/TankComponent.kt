/*
 * Holds a tank's id, team, incarnation and client state, and drives its spawn and despawn.
 * Handlers registered in initComponent answer GetPlayerId, GetTeam and GetTankState from these
 * fields, track state from ClientTankStateMessage, and toggle input on possession. The component
 * also reports creation, destruction, possession and battle entry or exit to the game-mode entity.
 * isSpawned pairs each spawn with a single removal.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.battle.objects.tank.messages.TankDestroyed
import alternativa.tanks.battle.objects.tank.messages.TankPossessed
import alternativa.tanks.battle.objects.tank.messages.TankUnpossessed
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import android.util.Log
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TankComponent : EntityComponent() {

    private lateinit var gameMode: BattleEntity

    /**
     * True from a handled SpawnMessage until the next DespawnMessage.
     */
    private var isSpawned = false

    /**
     * Copied from the latest SpawnMessage.
     */
    var incarnationId: Short = 0

    var id: Long = 0

    var team: BattleTeam = BattleTeam.NONE

    /** Client tank state. **/
    var state: ClientTankState = ClientTankState.DISABLED

    /**
     * Only SEMI_ACTIVE and ACTIVE count as alive, so the default DISABLED does not.
     */
    fun isTankAlive(): Boolean = state == ClientTankState.SEMI_ACTIVE || state == ClientTankState.ACTIVE

    fun init(id: Long, team: BattleTeam) {
        this.id = id
        this.team = team
    }

    override fun initComponent() {
        gameMode = world.getGameModeEntity()
        // By the priority rule in the state handler's comment, this runs after SpawnMessage
        // handlers at priority 0.
        entity.on(SpawnMessage::class, -100, false, ::spawn)
        entity.on(DespawnMessage::class, 0, false, ::despawn)

        // High priority so the state is updated before other handlers run
        entity.on(ClientTankStateMessage::class, 100000, false) {
            this.state = it.state
        }

        entity.on<PossessedMessage> {
            entity.enableInput()
            gameMode.send(TankPossessed(this.entity))
        }
        entity.on<UnpossessedMessage> {
            entity.disableInput()
            gameMode.send(TankUnpossessed(this.entity))
        }

        entity.on<GetPlayerId> {
            it.playerId = this@TankComponent.id
        }

        entity.on<GetTeam> {
            it.team = this@TankComponent.team
        }

        entity.on<GetTankState> {
            it.state = this@TankComponent.state
        }
    }

    override fun startComponent() {
        super.startComponent()
        world.getGameModeEntity().send(TankCreated(this.entity))
    }

    override fun destroyComponent() {
        super.destroyComponent()
        world.getGameModeEntity().send(TankDestroyed(this.entity))
    }

    private fun spawn(m: SpawnMessage) {
        // A still spawned tank is despawned first
        if (isSpawned) {
            entity.send(DespawnMessage)
        }
        // If the DespawnMessage did not clear isSpawned, the spawn is dropped with an error log
        // and no spawn messages go out.
        if (isSpawned) {
            Log.e("Tank", "Could not despawn tank")
            return
        }

        isSpawned = true
        incarnationId = m.incarnationId
        // Health is set first and then SEMI_ACTIVE, which the high-priority handler stores. Only
        // then is the tank added to battle and the game mode told, so isTankAlive is already true
        // for those handlers.
        entity.send(SetHealthMessage.get(m.health))
        entity.send(ClientTankStateMessage.get(ClientTankState.SEMI_ACTIVE))
        entity.send(AddToBattleMessage)
        world.getGameModeEntity().send(TankAddedToBattleMessage(entity))
    }

    private fun despawn(m: DespawnMessage) {
        // A DespawnMessage for a tank that is not spawned sends nothing; for example, a round
        // restart after the tank was already removed does nothing.
        if (isSpawned) {
            isSpawned = false
            entity.send(RemoveFromBattleMessage)
            world.getGameModeEntity().send(TankRemovedFromBattleMessage(entity))
        }
    }

    fun getTemperature(): Float {
        return 0f
    }
}
