/*
 * Holds the battle-wide rules and live tank bookkeeping on the entity tagged "GameMode", which the
 * World extensions at the end look up. initComponent subscribes to entity messages that keep the
 * respawn and wreck timings, the list of created tanks, an on-field registry keyed by player id,
 * and the locally possessed tank and its team. Team relations are always worked out from the
 * possessed tank's team. Concrete modes supply the battleMode and the four target evaluators.
 */
package alternativa.tanks.battle.modes

import alternativa.client.type.IGameObject
import alternativa.tanks.World
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.TanksOnFieldRegistryImpl
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.getRelationTo
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.messages.SetLocalTeamMessage
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.battle.objects.tank.messages.TankDestroyed
import alternativa.tanks.battle.objects.tank.messages.TankPossessed
import alternativa.tanks.battle.objects.tank.messages.TankUnpossessed
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.facilities.BattleFacilitiesComponent
import alternativa.tanks.models.weapon.ricochet.RicochetTargetEvaluator
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.ConicAreaTargetValidator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import alternativa.tanks.models.weapon.shared.streamweapon.DefaultConicAreaTargetValidator
import alternativa.tanks.models.weapon.shared.streamweapon.TeslaConicAreaTargetValidator

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.battle.hud.TeamRelation

abstract class GameMode : EntityComponent() {
    /**
     * Assigned in initComponent; calling getFacilities before that throws because the property is
     * still uninitialised.
     */
    private lateinit var battleFacilities: BattleFacilitiesComponent

    abstract val commonTargetEvaluator: CommonTargetEvaluator

    abstract val ricochetTargetEvaluator: RicochetTargetEvaluator

    abstract val isisTargetEvaluator: IsisTargetEvaluator

    abstract val railgunTargetEvaluator: RailgunTargetEvaluator

    abstract val battleMode: BattleMode

    /**
     * These four timings stay 0 until a GameModeInitMessage fills them.
     */
    var respawnDurationMs = 0

    var respawnCameraDelayMs = 0

    var deadPhantomOnFieldDurationMs = 0

    var wreckOnFieldDurationMs = 0

    val conicAreaTargetValidator: ConicAreaTargetValidator = DefaultConicAreaTargetValidator()
    val teslaConicAreaTargetValidator: ConicAreaTargetValidator = TeslaConicAreaTargetValidator()

    /**
     * Mutable backing list, exposed read-only through tanks. TankCreated appends and TankDestroyed
     * removes the first equal entry.
     */
    private val _tanks = ArrayList<BattleEntity>()
    val tanks: List<BattleEntity> = _tanks

    private val _tanksOnField = TanksOnFieldRegistryImpl()
    val tanksOnField: TanksOnFieldRegistry = _tanksOnField

    var possessedTank: BattleEntity? = null
        private set

    /**
     * Set by SetLocalTeamMessage or TankPossessed, whichever comes last, and cleared together with
     * possessedTank on TankUnpossessed.
     */
    var possessedTankTeam: BattleTeam? = null
        private set

    /**
     * A single query instance is reused for every player-id lookup.
     */
    private val playerIdQuery = GetPlayerId()

    override fun initComponent() {

        // The tag lets World.gameModeEntity find this entity; that getter searches for the same
        // literal "GameMode".
        entity.tag = TAG

        battleFacilities = entity.getComponent(BattleFacilitiesComponent::class)

        entity.on(SetLocalTeamMessage::class, 0, false) { possessedTankTeam = it.team }
        entity.on(GameModeInitMessage::class, 0, false) {
            respawnDurationMs = it.respawnDurationMs
            respawnCameraDelayMs = it.respawnCameraDelayMs
            wreckOnFieldDurationMs = it.wreckOnFieldDurationMs
            deadPhantomOnFieldDurationMs = it.deadPhantomOnFieldDurationMs
        }
        entity.on(TankCreated::class, 0, false) { _tanks.add(it.tank) }
        entity.on(TankDestroyed::class, 0, false) { _tanks.remove(it.tank) }
        entity.on(TankPossessed::class, 0, false) {
            possessedTank = it.tank
            possessedTankTeam = it.tank.getTeam()
        }
        entity.on(TankUnpossessed::class, 0, false) {
            possessedTank = null
            possessedTankTeam = null
        }
        // Tanks are stored by the player id answered by the GetPlayerId query, so a later add for
        // the same player goes to the same key.
        entity.on(TankAddedToBattleMessage::class, 0, false) { _tanksOnField.addTank(getPlayerId(it.tank), it.tank) }
        entity.on(TankRemovedFromBattleMessage::class, 0, false) { _tanksOnField.removeTank(getPlayerId(it.tank)) }
    }

    fun getTeamRelation(tank: BattleEntity): TeamRelation? {
        // The possessed tank is treated as ALLY before its team is even checked.
        if (tank == possessedTank) {
            return TeamRelation.ALLY
        }

        return getTeamRelation(tank.getTeam())
    }

    fun getTeamRelation(team: BattleTeam): TeamRelation? {
        // Returns null until a local team is known, whether or not the other team is set.
        return if (possessedTankTeam == null) null else getRelationTo(possessedTankTeam!!, team)
    }

    val isTeamMode: Boolean
        get() = battleMode !== BattleMode.JGR && battleMode !== BattleMode.DM

    /**
     * Sends the shared query to the tank and reads playerId from the returned object.
     */
    private fun getPlayerId(tank: BattleEntity) = send(playerIdQuery, tank).playerId

    open fun getFacilities(): List<IGameObject> {
        return battleFacilities.getFacilities()
    }

    companion object {
        const val TAG = "GameMode"
    }
}

/**
 * Looks up the entity tagged "GameMode" and throws IllegalStateException with "No game mode found"
 * if it is absent.
 */
val World.gameModeEntity: BattleEntity
	get() = findEntityByTag("GameMode") ?: error("No game mode found")

val World.baseGameMode: GameMode
	get() = gameModeEntity.getComponent(GameMode::class)

/**
 * The JvmName annotations give each wrapper a separate JVM name, so it does not clash with the
 * property getters that have the same signature.
 */
@JvmName("gameModeEntityOfWorld")
fun World.getGameModeEntity(): BattleEntity = gameModeEntity

@JvmName("baseGameModeOfWorld")
fun World.getBaseGameMode(): GameMode = baseGameMode

@JvmName("gameModeEntityOf")
fun getGameModeEntity(world: World): BattleEntity = world.gameModeEntity

@JvmName("baseGameModeOf")
fun getBaseGameMode(world: World): GameMode = world.baseGameMode
