/*
 * Keeps the battle's mines as client entities, reusing them through a cache. It indexes them by
 * mine id and by owner, and turns server calls into messages that place, activate, explode or
 * remove them. On load it stores the visibility radii and impact force, subscribes to tank-added
 * messages and creates entities for mines already in the battle. A mine is installed on the field
 * only while its owner's tank is on the field, and the components call back into this model for
 * removal, weapon hits and local-tank queries. The two maps and the local tank are shared state,
 * cleared on unload or when the battle finishes.
 */
package alternativa.tanks.models.battle.battlefield.mine

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam
import alternativa.math.Vector3
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.isActive
import alternativa.tanks.battle.objects.tank.components.MineUsedMessage
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.utils.get
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.battlefield.BattlefieldModel
import alternativa.tanks.models.battle.battlefield.event.BattleFinishListener
import alternativa.tanks.models.battle.battlefield.mine.component.MineBattleComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineCacheComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineEffectComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineGraphicsComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineStateComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineVisibilityDistanceComponent
import alternativa.tanks.models.battle.battlefield.mine.message.DeactivateMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.ExplodeMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InitMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMinesModelBase
import tanks.material.paint.texture.SingleTextureMaterial

class BattleMinesModel : BattleMinesModelBase(), ObjectLoadPostListener, ObjectUnloadListener, IBattleMinesModel, BattleFinishListener, TankEntityCreationListener {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    /**
     * Owner id to that owner's mine entities; each entity added here by initMine is also put into
     * mineRegistry under its mine id.
     */
    private val minesByUser = HashMap<Long, MutableList<BattleEntity>>()
    internal val mineRegistry = HashMap<Long, BattleEntity>()
    /**
     * Set only when the local tank entity is created; while null, the visibility callbacks report
     * no position, not alive and not enemy.
     */
    private var localTank: BattleEntity? = null
    /**
     * Raw value from the init parameters; applyWeaponHit scales it by 5e6 before sending a force.
     */
    private var impactForce = 0f
    /**
     * Query objects are reused for every call, and each result is read straight after its send.
     */
    private val getPosition = GetPosition()
    private val getTankState = GetTankState()
    private val getPlayerId = GetPlayerId()

    /**
     * Order matters: initMines needs the cache, MineData and the tank registry, because initMine
     * reads the cache and createMine reads MineData as mandatory data.
     */
    override fun objectLoadedPost() {
        val cache = CacheImpl(::createMine)
        putData(CacheImpl::class, cache)
        putData(MineData::class, MineData(
                initParam.farVisibilityRadius.toClientScale(),
                initParam.nearVisibilityRadius.toClientScale()
        ))
        impactForce = initParam.impactForce
        battleService.world.getGameModeEntity().on(TankAddedToBattleMessage::class, 0, false, getFunctionWrapper(::onTankAddedToBattle))
        putData(TanksOnFieldRegistry::class, battleService.world.baseGameMode.tanksOnField)
        initMines(initParam.battleMines)
    }

    private fun initMines(mines: List<BattleMine>) {
        for (mine in mines) {
            // A mine the server reports as activated starts in ACTIVATION, and any other starts as
            // NOT_ACTIVE.
            val state = if (mine.activated) MineState.ACTIVATION else MineState.NOT_ACTIVE
            initMine(mine.position, mine.mineId, mine.ownerId, state)
        }
    }

    /**
     * Takes an entity from the cache, new from createMine or reused, then sends init and
     * add-to-battle before registering it. A repeated mineId replaces the registry entry, but the
     * earlier entity stays in the owner's list.
     */
    private fun initMine(position: Vector3, mineId: Long, userId: Long, mineState: MineState = MineState.NOT_ACTIVE): BattleEntity {
        with(getMandatoryData(CacheImpl::class)) {
            val mine = get() as BattleEntity

            mine.send(InitMineMessage(position, mineId, userId, mineState))
            mine.send(AddToBattleMessage)
            minesByUser.getOrPut(userId, ::ArrayList).add(mine)
            mineRegistry[mineId] = mine

            return mine
        }
    }

    /**
     * Factory given to CacheImpl. getSfxData builds the shared effects data on the first call and
     * reuses it for every later entity.
     */
    private fun createMine(cache: Cache<BattleEntity>) =
            with(getSfxData()) {
                battleService.world.createEntity { entity ->
                    entity.createComponent(MineCacheComponent::class) {
                        init(cache)
                    }
                    entity.createComponent(MineStateComponent::class) { }
                    // The components get callbacks into this model, so removal and hits update
                    // these maps and the tank registry.
                    entity.createComponent(MineBattleComponent::class) {
                        init(
                                initParam.radius.toClientScale(),
                                ::removeMine,
                                ::applyWeaponHit
                        )
                    }
                    entity.createComponent(MineGraphicsComponent::class) {
                        init(this@with, initParam.model3ds)
                    }
                    entity.createComponent(MineEffectComponent::class) {
                        init(this@with)
                    }
                    entity.createComponent(MineVisibilityDistanceComponent::class) {
                        init(
                                getMandatoryData(MineData::class),
                                ::getLocalTankPosition,
                                ::isLocalTankAlive,
                                ::isEnemyMine
                        )
                    }
                }
            }

    /**
     * The owner's list is touched only if the mine id was registered, so an unknown id changes
     * nothing.
     */
    private fun removeMine(mineId: Long, ownerId: Long) {
        mineRegistry.remove(mineId)?.let {
            minesByUser[ownerId]?.remove(it)
        }
    }

    private fun applyWeaponHit(targetId: Long, position: Vector3, normal: Vector3) {
        getMandatoryData(TanksOnFieldRegistry::class).getTank(targetId)?.let {
            // For example, an impactForce of 2 gives a force of 1e7.
            val force = impactForce * 5e6f
            it.send(ApplyForceMessage(position, normal, force))
        }
    }

    private fun getLocalTankPosition() = localTank?.let { getPosition.send(it).position }

    /**
     * The query state is preset to DISABLED before sending, so a tank that leaves the state unset
     * counts as not alive; with no local tank the result is false.
     */
    private fun isLocalTankAlive() = localTank?.let { isActive(getTankState.apply { state = ClientTankState.DISABLED }.send(it).state) } ?: false

    /**
     * A mine is an enemy only if another player owns it and its team is not the local tank's team;
     * with no local tank it is false.
     */
    private fun isEnemyMine(mine: BattleEntity) =
            localTank?.let {
                val team = it.getTeam()
                val localTankPlayerId = getPlayerId.send(it).playerId

                with(mine.getComponent(MineBattleComponent::class)) {
                    ownerId != localTankPlayerId && !isSameTeam(team, mineTeam)
                }
            } ?: false

    private fun getTextureMaterial(resource: TextureResource) =
            SingleTextureMaterial(battleService.world.effectsTexturesRegistry.get(resource.data))

    /**
     * Built once and stored as model data; later calls only return the stored value.
     */
    private fun getSfxData(): MineSFXData {
        val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
        if (getData(MineSFXData::class) == null) {
            with(initParam) {
                val lightingEntity = Model.currentObject.getInitParam(BattlefieldModel::class).mineExplosionLighting
                // Frame sizes are scaled up from the texture frames, e.g. a 64×64 frame becomes
                // 192×192.
                val mainExplosionFrameSize = FrameSize(mainExplosionTexture.frameWidth * MAIN_EXPLOSION_SCALE, mainExplosionTexture.frameHeight * MAIN_EXPLOSION_SCALE)
                val idleExplosionFrameSize = FrameSize(idleExplosionTexture.frameWidth * IDLE_EXPLOSION_SCALE, idleExplosionTexture.frameHeight * IDLE_EXPLOSION_SCALE)

                putData(MineSFXData::class, MineSFXData(
                        effectsTexturesRegistry,
                        this,
                        activateSound.audioData,
                        explosionSound.audioData,
                        deactivateSound.audioData,
                        createTextureAnimation(effectsTexturesRegistry.get(mainExplosionTexture.data), mainExplosionTexture),
                        mainExplosionFrameSize,
                        createTextureAnimation(effectsTexturesRegistry.get(idleExplosionTexture.data), idleExplosionTexture),
                        idleExplosionFrameSize,
                        LightAnimation(lightingEntity.get("explosion")),
                        getTextureMaterial(explosionMarkTexture),
                        getTextureMaterial(redMineTexture),
                        getTextureMaterial(blueMineTexture),
                        getTextureMaterial(friendlyMineTexture),
                        getTextureMaterial(enemyMineTexture)
                ))
            }
        }
        return getMandatoryData(MineSFXData::class)
    }

    companion object {
        const val MAIN_EXPLOSION_SCALE = 3
        const val IDLE_EXPLOSION_SCALE = 3
    }

    /**
     * The mine entity is created only if the owner's tank is on the field; otherwise nothing is
     * created and Unit is returned.
     */
    override fun putMine(mineId: Long, x: Float, y: Float, z: Float, userId: Long) =
            getMandatoryData(TanksOnFieldRegistry::class).getTank(userId)?.let {
                installMine(it, initMine(Vector3(x, y, z), mineId, userId))
            } ?: Unit

    /**
     * The installed flag stops a second install, so addReadyMinesToField and addOwnerMinesToField
     * may both reach the same mine safely. The install carries the owner's team, and the owner is
     * then told a mine was used.
     */
    private fun installMine(owner: BattleEntity, mineEntity: BattleEntity) {
        if (mineEntity.getComponent(MineStateComponent::class).installed) {
            return
        }
        mineEntity.send(InstallMineMessage(owner.getComponent(TankComponent::class).team))
        owner.send(MineUsedMessage)
    }

    /**
     * Ids not in the registry are ignored.
     */
    override fun activateMine(mineId: Long) {
        mineRegistry[mineId]?.send(MineActivationStartMessage())
    }

    /**
     * Loops over a copy, so the loop is unaffected if the list changes while the messages are
     * handled. The owner's entry is then dropped, while mineRegistry keeps its entries.
     */
    override fun removeAllMines(ownerId: Long) {
        minesByUser[ownerId]?.toMutableList()?.forEach {
            it.send(DeactivateMineMessage())
        }
        minesByUser.remove(ownerId)
    }

    override fun removeMines(ownerId: Long, mineIds: List<Long>) {
        for (mineId in mineIds) {
            // Unknown mine ids are skipped.
            mineRegistry[mineId]?.send(DeactivateMineMessage()) ?: continue
        }
    }

    /**
     * The target id and dummy flag are passed on unchanged in the explode message.
     */
    override fun explodeMine(mineId: Long, targetId: Long, dummy: Boolean) {
        mineRegistry[mineId]?.send(ExplodeMineMessage(targetId, dummy))
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal) {
            localTank = tank
        }
    }

    /**
     * When the local tank joins, the mines of every owner on the field are installed; when another
     * tank joins, only that tank's own mines are.
     */
    private fun onTankAddedToBattle(m: TankAddedToBattleMessage) {
        localTank.let {
            if (it == m.tank) {
                addReadyMinesToField()
            } else {
                addOwnerMinesToField(m.tank)
            }
        }
    }

    /**
     * Owners whose tank is not on the field are skipped; their mines stay pending until that tank
     * is added.
     */
    private fun addReadyMinesToField() {
        with(getMandatoryData(TanksOnFieldRegistry::class)) {
            for ((ownerId, mines) in minesByUser) {
                val ownerTank = getTank(ownerId) ?: continue
                for (i in mines.indices) {
                    installMine(ownerTank, mines[i])
                }
            }
        }
    }

    override fun getMinePosition(mineId: Long) =
            mineRegistry[mineId]?.getComponent(MineBattleComponent::class)?.position

    /**
     * The owner id is looked up through the player-id query, because the message carries only the
     * tank entity.
     */
    private fun addOwnerMinesToField(ownerTank: BattleEntity) {
        val ownerId = getPlayerId.send(ownerTank).playerId
        minesByUser[ownerId]?.forEach {
            installMine(ownerTank, it)
        }
    }

    /**
     * Mines are cleared before the local tank is reset, and the visibility callbacks then report
     * that no local tank exists.
     */
    override fun objectUnloaded() {
        removeAllMines()
        localTank = null
    }

    override fun onBattleFinish() {
        removeAllMines()
    }

    /**
     * Sends the deactivate message with true to every registered mine, iterating a copy of the
     * values, then empties both maps.
     */
    private fun removeAllMines() {
        mineRegistry.values
                .toMutableList()
                .forEach {
                    it.send(DeactivateMineMessage(true))
                }
        mineRegistry.clear()
        minesByUser.clear()
    }

    /**
     * Converted to client scale on every read, the same way the radii are.
     */
    override val minDistanceFromBase get() = initParam.minDistanceFromBase.toClientScale()
}
