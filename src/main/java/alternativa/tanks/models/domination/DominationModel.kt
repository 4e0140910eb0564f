/*
 * Drives the client side of a control-point battle mode. When the object loads it builds one
 * KeyPoint per server point, and it then applies server updates for tank occupancy, capture
 * progress, ownership and activity to those points, which it addresses by point id used as a list
 * index. Setup runs in order: onGameModeCreated stores the GameMode that tanksOnField reads, then
 * objectLoadedPost builds the points and stores the beam properties and sounds that later
 * callbacks read. State changes also go to the Redux store and to the object's
 * IDominationSpecificModel adapter.
 */
package alternativa.tanks.models.domination

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.PacketLoadedListener
import alternativa.client.model.impl.Model
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.event.BattleRestartListener
import alternativa.tanks.models.domination.hud.KeyPoint
import alternativa.tanks.models.domination.hud.KeyPointView
import alternativa.tanks.models.domination.sfx.AllBeamProperties
import alternativa.tanks.models.domination.sfx.BeamEffectComponent
import alternativa.tanks.models.domination.sfx.EnterPointZoneMessage
import alternativa.tanks.models.domination.sfx.LeavePointZoneMessage
import alternativa.tanks.models.domination.sound.KeyPointSoundEffects
import alternativa.tanks.models.domination.sound.Sounds
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.tanks.utils.createTextureAnimation
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.dom.DominationModelBase
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.material.paint.texture.SingleTextureMaterial

class DominationModel : DominationModelBase(), ObjectUnloadListener, TankEntityCreationListener, BattleRestartListener, ObjectLoadPostListener,
        PacketLoadedListener, GameModeCreationListener {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val lightingEffectsService: ILightingEffectsService by ServiceDelegate(ILightingEffectsService::class, null)

    /**
     * Read from the object's data on each access, and only there after objectLoadedPost has stored
     * it.
     */
    private val sounds: Sounds
        get() = getMandatoryData(Sounds::class)

    /**
     * Each point's position in this list must match its server point id, because every update
     * handler indexes the list directly. The list is empty before load and after unload.
     */
    private var keyPoints = listOf<KeyPoint>()
    private val tanksOnField: TanksOnFieldRegistry
        get() = getMandatoryData(GameMode::class).tanksOnField

    /**
     * Stores the GameMode component first so tanksOnField can resolve tanks later, then attaches a
     * mine restriction checker given all control points and the radius converted to client scale.
     */
    override fun onGameModeCreated(entity: BattleEntity) {
        val cc = initParam
        putData(GameMode::class, entity.getComponent(GameMode::class))

        entity.createComponent(MineRestrictionCheckerComponent::class) {
            init(toClientScale(cc.minesRestrictionRadius), cc.points)
        }
    }

    /**
     * Key points are built before the beam properties and sounds are stored. onTankEntityCreated
     * needs the beam properties, and the state handlers need the sounds.
     */
    override fun objectLoadedPost() {
        initKeyPoints()
        val world = battleService.world
        putData(AllBeamProperties::class, AllBeamProperties(world.effectsTexturesRegistry, initParam.resources))
        putData(Sounds::class, Sounds(initParam.sounds, world.audio))
    }

    /**
     * Every tank gets a beam effect built from the shared beam properties. Only the local tank
     * also gets the pedestals refreshed and a DominationTankComponent that watches the key points
     * with the trigger radius in client scale and the visor height.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        val beamProperties = getMandatoryData(AllBeamProperties::class)
        tank.createComponent(BeamEffectComponent::class) {
            init(beamProperties)
        }
        if (isLocal) {
            keyPoints.forEach { it.updatePedestal() }

            val triggerRadius = toClientScale(initParam.keypointTriggerRadius)
            val visorHeight = initParam.keypointVisorHeight

            tank.createComponent(DominationTankComponent::class) {
                init(this@DominationModel.keyPoints, triggerRadius, visorHeight)
            }
        }
    }

    /**
     * Replays the initial occupancy from init data: each tank listed on a point gets an
     * EnterPointZoneMessage if it is on the field, and tanks that are absent are skipped. Counts
     * are not changed here because createKeyPoint already set them from the list sizes.
     */
    override fun onPacketLoaded() {
        initParam.points.forEach { unsynchPointData ->
            val keyPoint = keyPoints[unsynchPointData.id]
            unsynchPointData.tankIds.forEach { tankId ->
                tanksOnField.getTank(tankId)?.send(EnterPointZoneMessage(keyPoint))
            }
        }
    }

    /**
     * States and names go to the store as two parallel lists in point order, and keyPoints is
     * rebuilt in that same order, so index i means the same point in both.
     */
    private fun initKeyPoints() {
        initParam.points.let { clientPointDataList ->
            gateway.dispatch(BattleStatisticsAction.SetControlPoints(clientPointDataList.map { it.state }, clientPointDataList.map { it.name }))

            keyPoints = clientPointDataList.map {
                createKeyPoint(it, initParam.resources)
            }
        }
    }

    /**
     * Each point gets its own clones of the first pedestal and upper device meshes, red, green and
     * neutral pedestal materials, a smoothed repeating ray material and its own score sound
     * effects. The new point is then seeded from the server data with its tank count, owner, score
     * and rate, and active flag.
     */
    private fun createKeyPoint(clientPointData: ClientPointData, resources: DominationResources): KeyPoint {
        val texturesRegistry = battleService.world.effectsTexturesRegistry
        val rayTipTexture = battleService.world.effectsTexturesRegistry.get(resources.pointResources.rayTip.data)
        val view = KeyPointView(
                texturesRegistry,
                clientPointData.name,
                lightingEffectsService.getLightForMode(BattleMode.CP),
                resources.pointResources.pedestal.objects[0].clone() as Mesh,
                resources.pointResources.upperDevice.objects[0].clone() as Mesh,
                SegmentMaterial(texturesRegistry.get(initParam.resources.pointResources.ray.data, smooth = true, repeat = true)),
                getPedestalMaterial(resources.pointResources.redPedestalTexture),
                getPedestalMaterial(resources.pointResources.greenPedestalTexture),
                getPedestalMaterial(resources.pointResources.neutralPedestalTexture),
                createTextureAnimation(rayTipTexture, resources.pointResources.rayTip),
                resources
        )

        val effects = KeyPointSoundEffects(
                initParam.sounds.pointScoreIncreasingSound,
                initParam.sounds.pointScoreDecreasingSound,
                battleService.world.audio
        )

        return KeyPoint(clientPointData.name, clientPointData.position, battleService.world, effects, view).also {
            it.tanksCount = clientPointData.tankIds.size
            it.captureState = clientPointData.state
            it.setServerProgressData(clientPointData.score, clientPointData.scoreChangeRate)
            it.active = clientPointData.active
        }
    }

    private fun getPedestalMaterial(imageResource: TextureResource): Material {
        val texturesRegistry = battleService.world.effectsTexturesRegistry
        return SingleTextureMaterial(texturesRegistry.get(imageResource.data))
    }

    /**
     * Points are reset while still reachable, then the list stays empty until the next load.
     */
    override fun objectUnloaded() {
        resetPoints()
        keyPoints = emptyList()
    }

    /**
     * The count rises even when the tank is not on the field; in that case only the message is
     * skipped.
     */
    override fun tankEnteredPointZone(pointId: Int, tankId: Long) {
        val keyPoint = keyPoints[pointId]
        keyPoint.tanksCount++
        tanksOnField.getTank(tankId)?.send(EnterPointZoneMessage(keyPoint))
    }

    /**
     * The count drops whether or not the tank is on the field, and LeavePointZoneMessage is a
     * single object sent without the point.
     */
    override fun tankLeftPointZone(pointId: Int, tankId: Long) {
        val keyPoint = keyPoints[pointId]
        keyPoint.tanksCount--
        tanksOnField.getTank(tankId)?.send(LeavePointZoneMessage)
    }

    override fun setPointProgress(pointId: Int, progress: Float, progressSpeed: Float) {
        keyPoints[pointId].setServerProgressData(progress, progressSpeed)
    }

    /**
     * The old owner is read before it is overwritten, because neutralizing needs the team that
     * lost the point: TEAM_A going to NEUTRAL reports TEAM_A. The neutralized sound plays only on
     * active points, while the capture sound always plays. A change to NEUTRAL from NEUTRAL makes
     * getBattleTeam throw.
     */
    override fun setPointState(pointId: Int, state: ControlPointState) {
        gateway.dispatch(BattleStatisticsAction.UpdateControlPoint(pointId, state))
        keyPoints[pointId].let {
            val oldState = it.captureState
            it.captureState = state
            if (state == ControlPointState.NEUTRAL) {
                val neutralTeam = getBattleTeam(oldState)
                if (it.active) {
                    sounds.playNeutralizedSound(neutralTeam)
                }
                Model.currentObject.adapt(IDominationSpecificModel::class).onPointNeutralized(it, oldState, neutralTeam)
            } else {
                val team = getBattleTeam(it.captureState)
                sounds.playCapturingSound(team)
                Model.currentObject.adapt(IDominationSpecificModel::class).onPointCaptured(it, team)
            }
        }
    }

    /**
     * The flag is set before the specific model is notified, so it sees the new value. The
     * activation sound plays only when a point turns active.
     */
    override fun onPointActiveStateChanged(id: Int, active: Boolean, immediately: Boolean) {
        keyPoints[id].let {
            it.active = active
            Model.currentObject.adapt(IDominationSpecificModel::class).pointActiveStateChanged(it)
            if (active) {
                sounds.playPointActivationSound()
            }
        }
    }

    private fun resetPoints() {
        keyPoints.forEach {
            it.reset()
        }
    }

    /**
     * Only TEAM_A and TEAM_B map to a team; NEUTRAL or any other state throws a RuntimeException.
     */
    private fun getBattleTeam(controlPointState: ControlPointState): BattleTeam {
        return when {
            controlPointState === ControlPointState.TEAM_A -> BattleTeam.TEAM_A
            controlPointState === ControlPointState.TEAM_B -> BattleTeam.TEAM_B
            else -> throw RuntimeException("Wrong controlPointState $controlPointState")
        }
    }

    override fun pointCaptureStarted(team: BattleTeam) {
        sounds.playCaptureStartSound(team)
    }

    override fun pointCaptureStopped(team: BattleTeam) {
        sounds.playCaptureStopSound(team)
    }

    /**
     * Restart and stopBattle both reset every point but keep the list, unlike objectUnloaded.
     */
    override fun onBattleRestart() {
        resetPoints()
    }

    override fun stopBattle() {
        resetPoints()
    }
}
