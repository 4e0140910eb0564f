/*
 * Tracks which tank is the current boss in a boss game mode, announces boss changes and kills as
 * HUD messages with sounds, and draws a floating marker over the boss. objectLoadedPost reads the
 * initial boss id and registers a HudMarker with the world as both an object and a tick function.
 * objectUnloaded clears the id and removes both registrations, so it relies on a prior load. The
 * shared state is currentBossId: bossChanged sets it, bossKilled clears it, and getBoss resolves
 * it to a tank entity on every call. The marker's state provider reads this state by re-entering
 * the battle object through runInContext.
 */
package alternativa.tanks.models.battle.juggernaut

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.LocalBossNotificationComponent
import alternativa.tanks.battle.objects.tank.components.RemoteBossNotificationComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.GameModeWithBoss
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.HudMarkerStateProvider
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.material.paint.sprite.SpriteMaterial

class JuggernautModel : JuggernautModelBase(), GameModeCreationListener, GameModeWithBoss, TankEntityCreationListener,
        ObjectUnloadListener, ObjectLoadPostListener {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    /**
     * Only the local tank gets LocalBossNotificationComponent, with init() run in its setup block.
     * Every other tank gets RemoteBossNotificationComponent with no setup.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal) {
            tank.createComponent(LocalBossNotificationComponent::class) {
                init()
            }
        } else {
            tank.createComponent(RemoteBossNotificationComponent::class)
        }
    }

    /**
     * A null value means there is no boss. Only the id is kept, so getBoss returns null whenever
     * that object is absent from the space, even while the id is set.
     */
    @JvmField
    var currentBossId: Long? = null

    lateinit var bossMarker: HudMarker

    override fun objectLoadedPost() {
        currentBossId = getInitParam().currentBoss?.id
        bossMarker = HudMarker(size = 7.5f)
        bossMarker.material = SpriteMaterial(battleService.world.effectsTexturesRegistry.get(EmbeddedResources.getBitmapProvider(R.raw.marker_jgr)))
        // Model.currentObject at load time becomes the battle object that the provider re-enters
        // on each query.
        bossMarker.stateProvider = BossMarkerStateProvider(Model.currentObject)
        battleService.world.addObject(bossMarker)
        battleService.world.addTickFunction(bossMarker)
    }

    override fun objectUnloaded() {
        currentBossId = null
        battleService.world.removeObject(bossMarker)
        battleService.world.removeTickFunction(bossMarker)
    }

    /**
     * The id is stored even if the tank cannot be resolved, but the message and sound appear only
     * when it can. The message is green when the local player is the new boss and red otherwise.
     * The name is looked up by bossId, with "Unknown" as the fallback.
     */
    override fun bossChanged(newBoss: Long?) {
        currentBossId = newBoss
        newBoss?.let { bossId ->
            val bossTank = Model.currentObject.space.getObject(bossId)?.adapt(ITankModel::class)?.tankEntity
            bossTank?.let {
                val color = if (it.tag == "LocalTank") {
                    BattleMessageColor.GREEN
                } else {
                    BattleMessageColor.RED
                }
                gateway.dispatch(BattleMessageActions.AddLocalizedMessage(
                        color,
                        BattleMessageContent.JGR_NEW_BOSS,
                        arrayOf(gateway.store.state.battleUsers.uids[bossId] ?: "Unknown")
                ))
                battleService.world.audio.createSound(getInitParam().bossSpawnedSound.audioData).play()
            }
        }
    }

    /**
     * The colours are the reverse of bossChanged: red when the local player was the boss. The name
     * is looked up by the tank's user id. currentBossId is cleared only when the boss resolves.
     */
    override fun bossKilled() {
        getBoss()?.let {
            val color = if (it.tag == "LocalTank") {
                BattleMessageColor.RED
            } else {
                BattleMessageColor.GREEN
            }
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(color, BattleMessageContent.JGR_BOSS_KILLED, arrayOf(gateway.store.state.battleUsers.uids[it.getUser().id]
                    ?: "Unknown")))
            battleService.world.audio.createSound(getInitParam().bossKilledSound.audioData).play()
            currentBossId = null
        }
    }

    /**
     * This is false when there is no resolvable boss.
     */
    override fun localUserIsBoss(): Boolean = getBoss()?.tag == "LocalTank"

    /**
     * Only BattleTeam.NONE maps to the boss, and every real team yields null.
     */
    override fun getBoss(team: BattleTeam): BattleEntity? = when (team) {
        BattleTeam.NONE -> getBoss()
        else -> null
    }

    fun getBoss(): BattleEntity? {
        currentBossId?.let {
            return Model.currentObject.space.getObject(it)?.adapt(ITankModel::class)?.tankEntity
        }
        return null
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
    }

    inner class BossMarkerStateProvider(val battle: IGameObject) : HudMarkerStateProvider {
        // Marker hovers above the boss tank
        override val position: Vector3 get() = battle.runInContext {
            // The marker is placed 700 units above the boss position. It falls back to
            // Vector3.ZERO when no boss tank resolves.
            getBossPosition()?.add(z = 700.0f) ?: Vector3.ZERO
        }

        /**
         * The marker is hidden when there is no boss id, or when the viewer is the boss.
         */
        override val isMarkerVisible: Boolean get() = battle.runInContext {
            bossPresent() && !localUserIsBoss()
        }

        private fun getBossPosition(): Vector3? {
            getBoss()?.let {
                return send(getPosition, it).position
            }

            return null
        }

        private fun bossPresent(): Boolean = currentBossId != null
    }

    companion object {
        /**
         * A single GetPosition query instance is reused for every position request.
         */
        val getPosition = GetPosition()
    }
}
