/*
 * Runs the client side of point-based battle modes such as flag capture and rugby. It builds
 * flags, the ball and base points from the init parameters and keeps them in maps keyed by id. It
 * handles server callbacks (taken, dropped, thrown, delivered, returned, exiled) by attaching
 * flags to tank entities or detaching them, updating HUD notifications and dispatching redux
 * statistics. The GameModePointBased component is created through collectGameModeConfig and stored
 * by onGameModeCreated. tanksOnField and the evaluator updates read that stored component, and
 * objectUnloaded disposes every flag and clears the shared state.
 */
package alternativa.tanks.models.battle.pointbased

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.modes.GameModePointBased
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.LockInventoryMessage
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getTeamType
import alternativa.tanks.battle.objects.tank.components.UnlockInventoryMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.parachute.ParachuteData
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.battlefield.event.BattleRestartListener
import alternativa.tanks.models.battle.battlefield.mine.IBattleMinesModel
import alternativa.tanks.models.battle.ctf.AttachFlagMessage
import alternativa.tanks.models.battle.ctf.CtfFlagCarrier
import alternativa.tanks.models.battle.ctf.DetachFlagMessage
import alternativa.tanks.models.battle.ctf.FlagBaseTrigger
import alternativa.tanks.models.battle.ctf.FlagBaseTriggerListener
import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import alternativa.tanks.models.battle.flag.Ball
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.Flag
import alternativa.tanks.models.battle.flag.FlagFlyingData
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.flag.asCliFlagState
import alternativa.tanks.models.battle.rugby.BallExplosion
import alternativa.tanks.models.domination.hud.KeyPointView
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.tanks.utils.createTextureAnimation

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battleservice.BattleMode

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Listens for object load and unload, tank entity creation, battle restarts and flag base trigger
 * enter or leave, and supplies the game mode config, so it must be registered for all of these
 * callbacks to work together.
 */
class PointBasedBattleModel : PointBasedBattleModelBase(), FlagBaseTriggerListener, ObjectLoadPostListener, ObjectUnloadListener, TankEntityCreationListener, BattleRestartListener, IPointBaseMode, GameModeConfigProvider, GameModeCreationListener {

	private val battleService by ServiceDelegate<BattleService>()
	internal val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

	/**
	 * Set only in onTankEntityCreated for the local tank and cleared on unload; it decides between
	 * local and remote carrier handling and gates the target evaluator updates.
	 */
	private var localTank: BattleEntity? = null

	/**
	 * Holds both Flag and Ball instances, keyed by flag id; getFlag throws for an id that is not
	 * present here.
	 */
	private val flags = hashMapOf<Int, CommonFlag>()
	/**
	 * Keyed by point id, yet initFlag looks points up by flag id, so each flag's id must equal the
	 * id of a team point.
	 */
	private val pointDatas = hashMapOf<Int, ClientTeamPoint>()
	/**
	 * Collects both the team point triggers and the mine protected zone triggers so
	 * onBattleRestart can reset them all.
	 */
	private val triggers = arrayListOf<FlagBaseTrigger>()
	/**
	 * Defaults to the flag value and is switched to the ball value for rugby in objectLoadedPost;
	 * it is read only when the local carrier component is created.
	 */
	private var flagPickupLockDuration = FLAG_PICKUP_LOCK_DURATION

	/**
	 * Adapts the current object again on every access instead of caching the result.
	 */
	private val flagNotification: FlagNotification
		get() {
			return currentObject.adapt(FlagNotification::class)
		}

	/**
	 * Reads the GameModePointBased data stored by onGameModeCreated.
	 */
	private val tanksOnField: TanksOnFieldRegistry
		get() {
			return getMandatoryData(GameModePointBased::class).tanksOnField
		}

	/**
	 * Takes the mode from the IPointBaseModeInner adapter and registers a config that creates the
	 * GameModePointBased component initialised with that mode.
	 */
	override fun collectGameModeConfig(collector: EntityConfigCollector) {
		val mode = (currentObject.adapt(IPointBaseModeInner::class)).mode
		collector.addConfig {
			it.createComponent(GameModePointBased::class) {
				this.init(mode)
			}
		}
	}

	override fun objectLoadedPost() {
		val gameModeEntity = getGameModeEntity(battleService.world)
		// Lets a flag whose carrier tank appears on the field later be attached to it in
		// tankAddedToBattle.
		gameModeEntity.on(TankAddedToBattleMessage::class, 0, false, getFunctionWrapper(this::tankAddedToBattle))

		// Filled before FlagMode.init runs, because initFlag dereferences the point lookup with
		// !!.
		for (point in initParam.teamPoints) {
			pointDatas[point.id] = point
		}

		currentObject.adapt(FlagMode::class).init(initParam.flags, initParam.teamPoints)

		// Rugby uses the short ball lock and every other mode uses the flag lock.
		flagPickupLockDuration = if ((currentObject.adapt(BattleModel::class)).battleMode === BattleMode.RUGBY)
			BALL_PICKUP_LOCK_DURATION
		else
			FLAG_PICKUP_LOCK_DURATION
	}

	override val points: List<ClientTeamPoint> get() {
		return initParam.teamPoints
	}

	override fun getFlags(): List<ClientFlag> {
		return initParam.flags
	}

	/**
	 * Fails with a NullPointerException when no team point shares the flag's id; the flag is
	 * created above its base and then gets its initial state applied.
	 */
	override fun initFlag(clientFlag: ClientFlag, teamRelation: TeamRelation, flagModel: Tanks3DSResource, flagTexture: TextureResource) {
		val flagId = clientFlag.flagId
		val pointData = pointDatas.get(clientFlag.flagId)

		val flag = createFlag(flagId, pointData!!.flagBasePosition, teamRelation, flagModel, flagTexture)
		flags.set(clientFlag.flagId, flag)
		initialFlagNotifications(clientFlag, flag)
	}

	/**
	 * The ball starts at NO_POSITION and copies the server state. In an active battle a falling
	 * ball in the DROPPED state is replayed with dropFlyingFlag (point id 0), and any other
	 * falling ball with throwFlyingFlag. If the converted state is already EXILED, exileFlag's
	 * guard skips the ball, which is why the face-off notice is sent here instead.
	 */
	override fun initBall(clientBall: ClientFlag, model: Tanks3DSResource, parachuteData: ParachuteData, mode: BattleMode, radius: Float): Ball {
		val d = createObject3D(model)
		val ball = createBall(clientBall.flagId, CommonFlag.NO_POSITION, d, parachuteData, radius, getFunctionWrapper(this::onBallTouched))
		ball.state = clientBall.state.asCliFlagState()
		flags.set(clientBall.flagId, ball)
		initialFlagNotifications(clientBall, ball)
		if (battleService.isBattleActive) {
			if (clientBall.fallingData.falling) {
				if (clientBall.state === FlagState.DROPPED) {
					dropFlyingFlag(clientBall.flagId, 0, clientBall.fallingData)
				} else {
					throwFlyingFlag(clientBall.flagId, clientBall.fallingData)
				}
			} else if (clientBall.state === FlagState.EXILED) {
				flagNotification.notifyReadyToFaceOff()
			}
		}
		return ball
	}

	/**
	 * The touching body must carry a BattleEntity in its data. The server hears about the touch
	 * only while the ball is flying, but a state correction is sent on every touch.
	 */
	internal fun onBallTouched(ball: Ball, body: Body) {
		val thisTank = body.data as BattleEntity
		thisTank.send(FullStateCorrectionMessage)
		if (ball.flyingData.isFlying) {
			server.ballTouched(ball.id)
		}
	}

	/**
	 * Replays the server state onto a freshly built flag. A DROPPED flag is placed only when a
	 * position is known, and a CARRIED flag is attached only when a carrier id is known.
	 */
	private fun initialFlagNotifications(flagData: ClientFlag, flag: CommonFlag) {
		if (flagData.state === FlagState.DROPPED) {
			flagNotification.guiShowFlagDropped(flag)
			val flagPosition = flagData.flagPosition
			if (flagPosition != null) {
				flag.dropAt(flagPosition)
			}
		} else if (flagData.state === FlagState.CARRIED) {
			flagNotification.guiShowFlagCarried(flag)
			val flagCarrierId = flagData.flagCarrierId
			if (flagCarrierId != null) {
				setRemoteFlagCarrier(flag, flagCarrierId)
			}
		} else if (flagData.state === FlagState.EXILED) {
			exileFlag(flagData.flagId)
		}
	}

	/**
	 * Places the pedestal mesh at a clone of the base position, so the stored point data is not
	 * shared with the scene object.
	 */
	override fun initPoint(pointData: ClientTeamPoint, pedestal3D: Tanks3DSResource, pedestalTexture: TextureResource?) {
		val d = createObject3D(pedestal3D, pedestalTexture)
		val position = pointData.flagBasePosition.clone()
		d.setPosition(position)
		battleService.world.addObject(d)
		initPointCommon(position)
	}

	/**
	 * Builds the key point view from cloned meshes and registry textures. ALLY turns the pedestal
	 * green, ENEMY turns it red, and any other relation keeps it neutral.
	 */
	override fun initNewStylePoint(pointData: ClientTeamPoint, teamRelation: TeamRelation, pointResources: PointResources, modeLight: ModeLight) {
		val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
		val ray = effectsTexturesRegistry.get(pointResources.ray.data, false, true, true)
		val rayTip = effectsTexturesRegistry.get(pointResources.rayTip.data)
		val view = KeyPointView(
				effectsTexturesRegistry,
				pointData.id.toString(),
				modeLight,
				pointResources.pedestal.objects[0].clone() as Mesh,
				pointResources.upperDevice.objects[0].clone() as Mesh,
				SegmentMaterial(ray),
				getPedestalMaterial(pointResources.redPedestalTexture),
				getPedestalMaterial(pointResources.greenPedestalTexture),
				getPedestalMaterial(pointResources.neutralPedestalTexture),
				createTextureAnimation(rayTip, pointResources.rayTip),
				null,
				false)
		view.addToWorld(battleService.world, pointData.flagBasePosition)
		view.setActiveState(true)
		when (teamRelation) {
			TeamRelation.ALLY -> view.becomeGreen()
			TeamRelation.ENEMY -> view.becomeRed()
			else -> {
			}
		}

		initPointCommon(pointData.flagBasePosition)
	}

	private fun getPedestalMaterial(imageResource: TextureResource): Material {
		val texture = battleService.world.effectsTexturesRegistry.get(imageResource.data)
		return SingleTextureMaterial(texture)
	}

	/**
	 * Each point gets two triggers: the mine protected zone sized by the mines model, and a touch
	 * trigger of TEAM_POINT_EQUIVALENT_RADIUS that forces a full state correction.
	 */
	private fun initPointCommon(basePosition: Vector3) {
		addMineProtectedZone(basePosition)
		val trigger = FlagBaseTrigger(basePosition, TEAM_POINT_EQUIVALENT_RADIUS, FlagBaseTriggerListenerSimplifier(getFunctionWrapper(this::teamPointTouched)), battleService.world.collisionDetector)
		triggers.add(trigger)
		battleService.world.addTrigger(trigger)
	}

	/**
	 * Uses this object, adapted as FlagBaseTriggerListener, so entering and leaving the zone
	 * reaches onEnterFlagBaseZone and onLeaveFlagBaseZone.
	 */
	override fun addMineProtectedZone(basePosition: Vector3) {
		val radius = (currentObject.adapt(IBattleMinesModel::class)).minDistanceFromBase
		val trigger = FlagBaseTrigger(basePosition, radius, currentObject.adapt(FlagBaseTriggerListener::class), battleService.world.collisionDetector)
		triggers.add(trigger)
		battleService.world.addTrigger(trigger)
	}

	/**
	 * The trigger body's data must be a BattleEntity, or the cast throws.
	 */
	internal fun teamPointTouched(teamPointBody: Body) {
		val thisTank = teamPointBody.data as BattleEntity
		thisTank.send(FullStateCorrectionMessage)
	}

	/**
	 * Clones the first mesh of the resource. With no pedestal texture it uses the resource's own
	 * texture for object 0 and throws an Error if there is none; otherwise it takes the texture
	 * from the effects registry.
	 */
	private fun createObject3D(resource: Tanks3DSResource, pedestalTexture: TextureResource? = null): Object3D {
		val modelMesh = (resource.objects[0] as Mesh).clone() as Mesh
		if (pedestalTexture == null) {
			val textureResource = resource.getTextureResourceForObject(0) ?: throw Error("Texture not found")
			val material = SingleTextureMaterial(textureResource)
			modelMesh.setMaterial(material)
		} else {
			val texture = battleService.world.effectsTexturesRegistry.get(pedestalTexture.data)
			val material = SingleTextureMaterial(texture)
			modelMesh.setMaterial(material)
		}
		return modelMesh
	}

	/**
	 * Lifts the flag above its base by FLAG_ASCENDING; for example, a base at z 100 gives a flag
	 * at z 180.
	 */
	private fun createFlag(id: Int, basePosition: Vector3, teamRelation: TeamRelation, flagModel: Tanks3DSResource, flagTexture: TextureResource): CommonFlag {
		val currentPosition = basePosition.clone()
		currentPosition.z += FLAG_ASCENDING
		val flagModelMesh = flagModel.objects[0]!!.clone() as Mesh
		val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
		val texture = effectsTexturesRegistry.get(flagTexture.data)
		return Flag(id, teamRelation, battleService.world, currentPosition, effectsTexturesRegistry, flagModelMesh, texture)
	}

	private fun createBall(id: Int, currentPosition: Vector3, ballObject: Object3D, parachuteData: ParachuteData, radius: Float, onBallTouched: (Ball, Body) -> Unit): Ball {
		return Ball(id, currentPosition, ballObject, battleService.world, parachuteData, radius, onBallTouched)
	}

	/**
	 * Every tank gets a CtfFlagCarrier. The local tank also gets a LocalCtfFlagCarrier with the
	 * current lock duration and a snapshot array of the flags, so flags added later are not in
	 * that array.
	 */
	override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
		tank.createComponent(CtfFlagCarrier::class) {}
		if (isLocal) {
			localTank = tank
			// Captured here because the drop callback runs later, when the model's current object
			// may be different.
			val currentObject = currentObject
			val carrier = tank.createComponent(LocalCtfFlagCarrier::class) {
				this.init(
						this@PointBasedBattleModel.flagPickupLockDuration,
						this@PointBasedBattleModel.flags.values.toTypedArray()
				) {
					// Pushes this object so the server call is routed to this model, and pops it
					// in finally even if the call throws.
					Model.setCurrentObject(currentObject)
					try {
						server.dropFlagCommand()
					} finally {
						Model.popObject()
					}
					gateway.dispatch(BattleStatisticsAction.ResetFlagOrBallOwner(tank.getUserId()))
				}
			}
			// When the local tank becomes ACTIVE its flag trigger is refreshed through FlagMode;
			// when it dies the HUD flag-taken flag is cleared.
			tank.on(ClientTankStateMessage::class, 0, false) { m ->
				when (m.state) {
					ClientTankState.ACTIVE -> currentObject.adapt(FlagMode::class).updateFlagTrigger(carrier)
					ClientTankState.DEAD -> gateway.dispatch(BattleStatisticsAction.SetFlagTaken(false))
					else -> {
					}
				}
			}
		}
	}

	/**
	 * Uses the same push, call, pop sequence as the local carrier's drop callback.
	 */
	override fun forceDropFlag() {
		Model.setCurrentObject(currentObject)
		try {
			server.dropFlagCommand()
		} finally {
			Model.popObject()
		}
	}

	/**
	 * Does nothing for an unknown id or a flag that is already exiled. The position is read into
	 * the shared TMP_VECTOR before exile so the explosion appears where the flag was, and
	 * notifications fire only in an active battle.
	 */
	override fun exileFlag(id: Int) {
		val flag = flags.get(id)

		if (flag != null && flag.state !== alternativa.tanks.models.battle.flag.FlagState.EXILED) {
			flag.readPosition(TMP_VECTOR)
			flag.exile()
			if (battleService.isBattleActive) {
				flagNotification.notifyFlagExiled(flag)
				(currentObject.adaptOrNull(BallExplosion::class))?.createExplosionEffect(TMP_VECTOR)
				currentObject.adapt(FlagNotification::class).notifyReadyToFaceOff()
			}
		}
	}

	/**
	 * Disposes each flag before the map is cleared, so no flag is left undisposed.
	 */
	override fun objectUnloaded() {
		for (flag in flags.values) {
			flag.dispose()
		}
		flags.clear()
		triggers.clear()
		pointDatas.clear()
		localTank = null
	}

	/**
	 * Stops any fall first. If the tank is not on the field the flag is hidden; otherwise the
	 * owner is recorded and the flag is attached locally or remotely, depending on whether it is
	 * the local tank.
	 */
	override fun flagTaken(flagId: Int, tankId: Long) {
		val flag = getFlag(flagId)
		flag.stopFalling()
		val tank = tanksOnField.getTank(tankId)
		if (tank == null) {
			flag.hide()
		} else {
			gateway.dispatch(BattleStatisticsAction.SetFlagOrBallOwner(tankId))
			if (localTank == tank) {
				setLocalFlagCarrier(flag, tank)
			} else {
				setRemoteFlagCarrier(flag, tankId)
			}
			flagNotification.notifyFlagTaken(flag, tank)
		}
	}

	/**
	 * Matches the new tank's user id against each flag's carrierId and re-attaches the first flag
	 * it finds.
	 */
	internal fun tankAddedToBattle(m: TankAddedToBattleMessage) {
		val flag = flags.values.firstOrNull { flag -> flag.carrierId == m.tank.getUserId() }
		if (flag != null) {
			setRemoteFlagCarrier(flag, m.tank.getUserId())
		}
	}

	/**
	 * The entity passed to the notification is null when no tank is given or that tank is not on
	 * the field.
	 */
	override fun returnFlagToBase(flagId: Int, tank: IGameObject?, withNotification: Boolean) {
		val flag = getFlag(flagId)
		returnFlag(flag)
		val entity = if (tank == null) null else tanksOnField.getTank(tank.id)
		if (withNotification) {
			flagNotification.notifyFlagReturned(flag, entity)
		}
	}

	/**
	 * Resets the owner statistic before detaching, while carrierId is still known. An exiled flag
	 * being dropped means it is faced off at the given position.
	 */
	override fun dropFlag(flagId: Int, position: Vector3) {
		val flag = getFlag(flagId)
		flag.carrierId?.let {
			gateway.dispatch(BattleStatisticsAction.ResetFlagOrBallOwner(it))
		}
		if (flag.state === alternativa.tanks.models.battle.flag.FlagState.EXILED) {
			flagNotification.notifyFlagFacedOff(flag, position)
		}
		detachFlag(flag) { tank -> flagNotification.notifyFlagDropped(flag, tank) }
		setupTargetEvaluatorsAfterFlagDrop(flag)
		flag.dropAt(position)
		flagNotification.guiShowFlagDropped(flag)
	}

	/**
	 * Copies the falling data together with pointId. It always sends a face-off notice at the
	 * computed final point.
	 */
	override fun dropFlyingFlag(id: Int, pointId: Int, fallingData: ClientFlagFlyingData) {
		val data = FlagFlyingData()
		data.applyCopyOf(fallingData, pointId)
		val flag = getFlag(id)
		detachFlag(flag) { tank -> flagNotification.notifyFlagDroppedFlying(flag, tank) }
		setupTargetEvaluatorsAfterFlagDrop(flag)
		flag.dropFlying(data)
		flagNotification.notifyFlagFacedOff(flag, data.finalPoint)
		flagNotification.guiShowFlagDropped(flag)
	}

	/**
	 * Passes the flag id as the point id for the copied flying data and forces the FLYING state.
	 */
	override fun throwFlyingFlag(id: Int, clientFlagFlyingData: ClientFlagFlyingData) {
		val data = FlagFlyingData()
		data.applyCopyOf(clientFlagFlyingData, id)
		val flag = getFlag(id)
		detachFlag(flag) { tank -> flagNotification.notifyFlagThrownFlying(flag, tank) }
		setupTargetEvaluatorsAfterFlagDrop(flag)
		flag.dropFlying(data, alternativa.tanks.models.battle.flag.FlagState.FLYING)
		flagNotification.guiShowFlagDropped(flag)
	}

	/**
	 * Evaluators are cleared only when a local tank exists.
	 */
	private fun setupTargetEvaluatorsAfterFlagDrop(flag: CommonFlag) {
		if (localTank == null) {
			return
		}
		setFlagCarrierForEvaluators(flag, null)
	}

	/**
	 * Returns the flag to base first. When the deliverer is no longer on the field, the detach,
	 * notification and statistic reset are all skipped.
	 */
	override fun flagDelivered(flagId: Int, baseId: Int, delivererTankId: Long) {
		val flag = getFlag(flagId)
		returnFlag(flag)
		val tank = tanksOnField.getTank(delivererTankId) ?: return
		tank.send(DetachFlagMessage)
		flagNotification.notifyFlagDelivered(flag, tank)
		gateway.dispatch(BattleStatisticsAction.ResetFlagOrBallOwner(tank.getUserId()))
	}

	/**
	 * Locks the mine supply for the local tank while it is inside a base zone.
	 */
	override fun onEnterFlagBaseZone(body: Body) {
		localTank?.send(LockInventoryMessage(2, SupplyType.MINE))
	}

	override fun onLeaveFlagBaseZone(body: Body) {
		localTank?.send(UnlockInventoryMessage(2, SupplyType.MINE))
	}

	/**
	 * Puts every flag back at its base and resets every trigger before announcing the face-off.
	 */
	override fun onBattleRestart() {
		for (flag in flags.values) {
			returnFlag(flag)
		}
		for (trigger in triggers) {
			trigger.reset()
		}
		flagNotification.notifyReadyToFaceOff()
	}

	/**
	 * Detaches with no notification callback, then resets the flag, the GUI and the evaluators.
	 */
	private fun returnFlag(flag: CommonFlag) {
		detachFlag(flag, null)
		flag.returnToBase()
		flagNotification.guiShowFlagAtBase(flag)
		setFlagCarrierForEvaluators(flag, null)
	}

	/**
	 * Does nothing when the flag has no carrier or the carrier is not on the field; the callback
	 * receives the carrier tank after DetachFlagMessage is sent.
	 */
	private fun detachFlag(flag: CommonFlag, block: ((BattleEntity) -> Unit)? = null) {
		val carrierId = flag.carrierId
		if (carrierId != null) {
			val tank = tanksOnField.getTank(carrierId)
			if (tank != null) {
				tank.send(DetachFlagMessage)
				block?.invoke(tank)
			}
		}
	}

	/**
	 * Sends the attach message before recording the local carrier; the target evaluators are not
	 * updated for the local tank.
	 */
	private fun setLocalFlagCarrier(flag: CommonFlag, carrier: BattleEntity) {
		carrier.send(AttachFlagMessage.get(flag))
		flag.setLocalCarrier(carrier.getUserId())
	}

	/**
	 * The carrier id is recorded even when the tank is absent and the flag is hidden, so
	 * tankAddedToBattle can attach it later.
	 */
	private fun setRemoteFlagCarrier(flag: CommonFlag, carrierId: Long) {
		flag.setRemoteCarrier(carrierId)
		val tank = tanksOnField.getTank(carrierId)
		if (tank == null) {
			flag.hide()
		} else {
			flag.show()
			tank.send(AttachFlagMessage.get(flag))
			setupTargetEvaluators(flag, tank)
		}
	}

	/**
	 * Evaluators learn about a carrier only when it is on the local tank's team.
	 */
	private fun setupTargetEvaluators(flag: CommonFlag, carrier: BattleEntity) {
		val localTank = localTank
		if (localTank != null && isSameTeam(localTank, carrier)) {
			setFlagCarrierForEvaluators(flag, carrier)
		}
	}

	private fun setFlagCarrierForEvaluators(flag: CommonFlag, carrier: BattleEntity?) {
		getMandatoryData(GameModePointBased::class).setFlagCarrierForEvaluators(flag, carrier)
	}

	/**
	 * Throws NoSuchElementException for an id that is not in flags.
	 */
	private fun getFlag(flagId: Int): CommonFlag {
		return flags.getValue(flagId)
	}

	companion object {

		/**
		 * Radius of the touch trigger placed on each team point.
		 */
		private const val TEAM_POINT_EQUIVALENT_RADIUS = 200f

		private const val FLAG_ASCENDING = 80

		/**
		 * A single scratch vector shared through the companion object by every instance of this
		 * model.
		 */
		private val TMP_VECTOR = Vector3()

		private const val BALL_PICKUP_LOCK_DURATION = 200

		private const val FLAG_PICKUP_LOCK_DURATION = 5000
	}

	/**
	 * Stores the created component so getMandatoryData can return it to tanksOnField and the
	 * evaluator updates.
	 */
	override fun onGameModeCreated(entity: BattleEntity) {
		val component = entity.getComponent(GameModePointBased::class)
		putData(GameModePointBased::class, component)
	}
}

/**
 * Compares the two tanks by the team type each one reports.
 */
private fun isSameTeam(thisTank: BattleEntity, otherTank: BattleEntity): Boolean {
	return isSameTeam(thisTank.getTeamType(), otherTank.getTeamType())
}

/**
 * Reads the id from the TankComponent; every tank entity passed in must have that component.
 */
internal fun BattleEntity.getUserId(): Long {
	return getComponent(TankComponent::class).id
}
