/*
 * Tracks the current boss of each team in TJR battles and drives the client effects that follow
 * from it. The bosses map holds each team's boss tank object id. It is filled on load, updated by
 * bossChanged and bossKilled, and read through getBoss. Two HUD markers are created on load, and
 * each one asks a BossMarkerStateProvider where the boss is and whether to show it. Once the local
 * tank exists, the marker colours change to show ally or enemy. Each boss change also toggles
 * re-armor, locks or unlocks first aid and posts a HUD message with a sound. objectLoadedPost must
 * run before the other callbacks, because they use the map and markers it creates.
 */
package alternativa.tanks.models.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.LockInventoryMessage
import alternativa.tanks.battle.objects.tank.components.UnlockInventoryMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.GameModeWithBoss
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.HudMarkerStateProvider
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.model.ReduxToModelGateway
import java.util.EnumMap
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.SetReArmorTemporaryDisabled
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class TeamJuggernautModel : TeamJuggernautModelBase(), GameModeWithBoss, TankEntityCreationListener, ObjectLoadPostListener, ObjectUnloadListener {

    /**
     * Both markers are assigned only in objectLoadedPost, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var markerTeamA: HudMarker
    lateinit var markerTeamB: HudMarker

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()

    /**
     * A null value means that team currently has no boss.
     */
    var bosses: MutableMap<BattleTeam, Long?> by runtimeData()
    /**
     * Stays null until the local tank entity is created, and until then inventory lock and unlock
     * messages are skipped.
     */
    private var localTank: BattleEntity? by nullableRuntimeData()

    /**
     * Each getter makes the stored battle object current and pops it in finally, so getBoss reads
     * this battle's bosses map whatever object the caller had current.
     */
    inner class BossMarkerStateProvider(val team: BattleTeam, val battle: IGameObject) : HudMarkerStateProvider {
        override val position: Vector3
            get() {
                currentObject = battle
                try {
                    val bossPosition = getBossPosition(team)
                    // The marker sits 700 units above the boss, so a boss at z = 50 gives a marker
                    // at z = 750. With no boss, the position is Vector3.ZERO.
                    return bossPosition?.add(z = 700f) ?: Vector3.ZERO
                } finally {
                    popObject()
                }
            }

        override val isMarkerVisible: Boolean
            get() {
                currentObject = battle
                try {
                    // Hidden when the team has no boss or when the boss is the tank tagged
                    // LocalTank, so the local player never sees a marker over their own tank.
                    return bossPresent(team) && (getBoss(team)?.let { it.tag != "LocalTank" } ?: false)
                } finally {
                    Model.popObject()
                }
            }


        private fun getBossPosition(team: BattleTeam): Vector3? {
            val boss = getBoss(team) ?: return null
            return getPosition.send(boss).position
        }

        private fun bossPresent(team: BattleTeam): Boolean {
            return getBoss(team) != null;
        }

    }

    override fun objectLoadedPost() {
        // The map starts empty, and both teams are then set, to null when the init param has no
        // boss.
        bosses = EnumMap(BattleTeam::class.java)
        bosses[BattleTeam.TEAM_A] = initParam.currentBossTeamA?.id
        bosses[BattleTeam.TEAM_B] = initParam.currentBossTeamB?.id
        // Team A starts green and Team B red, and updateColor corrects this once the local tank's
        // team is known.
        markerTeamA = createMarker(BattleTeam.TEAM_A, R.raw.marker_tjr_green)
        markerTeamB = createMarker(BattleTeam.TEAM_B, R.raw.marker_tjr_red)
    }

    override fun objectUnloaded() {
        bosses.clear()
        removeMarker(markerTeamA)
        removeMarker(markerTeamB)
    }

    /**
     * Only the local tank matters here, because its team decides which marker counts as ally.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal) {
            localTank = tank
            updateColor(markerTeamA, BattleTeam.TEAM_A)
            updateColor(markerTeamB, BattleTeam.TEAM_B)
        }
    }

    /**
     * The map is updated first, so that localUserIsBoss and the inventory lock see the new boss.
     * The message and sound are skipped when the tank is not on the field or its team relation is
     * unknown.
     */
    override fun bossChanged(team: BattleTeam, newBoss: Long?) {
        bosses[team] = newBoss
        // Re-armor stays disabled exactly while the local user is the boss of either team.
        gateway.dispatch(SetReArmorTemporaryDisabled(localUserIsBoss()))
        updateUserInventoryLock()

        val bossTank = newBoss?.run { gameMode.tanksOnField.getTank(this) } ?: return
        // If the local player is on Team A and Team A gets a new boss, the relation is ALLY, so a
        // green TJR_NEW_ALLY_BOSS message is shown.
        val (color, content) = when (gameMode.getTeamRelation(bossTank) ?: return) {
            TeamRelation.ALLY -> BattleMessageColor.GREEN to BattleMessageContent.TJR_NEW_ALLY_BOSS
            TeamRelation.ENEMY -> BattleMessageColor.RED to BattleMessageContent.TJR_NEW_ENEMY_BOSS
        }
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(color, content))
        world.audio.createSound(initParam.bossSpawnedSound.audioData).play()
    }

    /**
     * The map entry is cleared even when the killed tank can't be found. The colours are the
     * reverse of bossChanged: a killed ally boss is shown red and a killed enemy boss green.
     */
    override fun bossKilled(team: BattleTeam, killedBossId: Long?) {
        bosses[team] = null
        gateway.dispatch(SetReArmorTemporaryDisabled(localUserIsBoss()))
        updateUserInventoryLock()

        val bossTank = killedBossId?.run { gameMode.tanksOnField.getTank(this) } ?: return
        val (color, content) = when (gameMode.getTeamRelation(bossTank) ?: return) {
            TeamRelation.ALLY -> BattleMessageColor.RED to BattleMessageContent.TJR_ALLY_BOSS_KILLED
            TeamRelation.ENEMY -> BattleMessageColor.GREEN to BattleMessageContent.TJR_ENEMY_BOSS_KILLED
        }
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(color, content))
        world.audio.createSound(initParam.bossKilledSound.audioData).play()
    }

    /**
     * Returns null when the team has no boss, when the id is missing from the current object's
     * space, or when that object does not adapt to ITankModel.
     */
    override fun getBoss(team: BattleTeam): BattleEntity? {
        val id = bosses[team] ?: return null
        return currentObject.space.getObject(id)?.adapt(ITankModel::class)?.tankEntity
    }

    override fun localUserIsBoss(): Boolean {
        return getBoss(BattleTeam.TEAM_A)?.tag == "LocalTank" || getBoss(BattleTeam.TEAM_B)?.tag == "LocalTank"
    }

    private fun createMarker(team: BattleTeam, resourceId: Int): HudMarker {
        return HudMarker(size = 7.5f)
                .apply {
                    material = SpriteMaterial(world.effectsTexturesRegistry[EmbeddedResources.getBitmapProvider(resourceId)])
                    // currentObject is captured here, so the provider keeps the battle object that
                    // was current during objectLoadedPost.
                    stateProvider = BossMarkerStateProvider(team, currentObject)
                }.also {
                    // The marker is registered both as a world object and as a tick function, and
                    // removeMarker undoes both.
                    world.addObject(it)
                    world.addTickFunction(it)
                }
    }

    private fun removeMarker(hudMarker: HudMarker?) {
        if (hudMarker != null) {
            world.removeObject(hudMarker)
            world.removeTickFunction(hudMarker)
        }
    }

    private fun updateColor(marker: HudMarker, team: BattleTeam) {
        // With no known relation, the marker keeps its current material.
        val teamRelation = gameMode.getTeamRelation(team) ?: return

        marker.material = SpriteMaterial(
                world.effectsTexturesRegistry[
                        EmbeddedResources.getBitmapProvider(
                                when (teamRelation) {
                                    TeamRelation.ALLY -> R.raw.marker_tjr_green
                                    TeamRelation.ENEMY -> R.raw.marker_tjr_red
                                }
                        )
                ]
        )
    }

    /**
     * All three are looked up again from battleService.world on every access.
     */
    private val gameMode: GameMode get() = getBaseGameMode(battleService.world)
    private val tanksOnField: TanksOnFieldRegistry get() = gameMode.tanksOnField
    private val world: World get() = battleService.world

    private fun updateUserInventoryLock() {
        // This is called after every boss change or kill, so the first-aid lock always matches
        // whether the local user is currently a boss.
        if (localUserIsBoss()) {
            localTank?.send(LockInventoryMessage(4, SupplyType.FIRST_AID))
        } else {
            localTank?.send(UnlockInventoryMessage(4, SupplyType.FIRST_AID))
        }
    }

    companion object {
        /**
         * One GetPosition query is shared by every marker state provider.
         */
        val getPosition = GetPosition()
    }
}
