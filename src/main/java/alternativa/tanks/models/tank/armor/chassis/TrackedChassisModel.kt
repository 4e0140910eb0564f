/*
 * Builds the battle-side setup of a tracked hull and relays chassis commands in both directions.
 * collectHullConfig reads the init params of Model.currentObject and adds three configs in turn: a
 * physics config, a block of tank components and a visual config with skin materials. Once the
 * tank entity exists, onTankEntityCreated stores it as model data, and control later uses it to
 * pass incoming byte commands into the entity as messages. For the local tank, a server-sender
 * component is handed this model, whose sendChassisControl packs a control state and sends it to
 * the server. Both directions share one reusable command object and one reusable message.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.TrackedTankConfig
import alternativa.tanks.battle.objects.tank.TrackedTankVisualConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.message.TrackedChassisCommandMessage
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.ITrackedChassisServerSender
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.LocalTrackedChassisServerSenderComponent
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisParams
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisServerSender
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.StunComponent
import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateHudComponent
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.utils.get
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.tank.engine.EngineModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.explosion.ITankExplosionModel
import alternativa.tanks.models.tank.hullcommon.HullCommonModel
import alternativa.tanks.battle.arrow3d.MovementTrajectoryIndicatorComponent
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.sfx.LightAnimation
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.resources.model.IObject3DS
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction

/**
 * Implements both the config side (HullConfigProvider) and the command side
 * (ITrackedChassisServerSender), so a single instance serves as the hull's model and as the sender
 * target.
 */
class TrackedChassisModel : TrackedChassisModelBase(), HullConfigProvider, ITrackedChassisModel, TankEntityCreationListener, ITrackedChassisServerSender {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val chassisControlSettings: ChassisControlSettings by ServiceDelegate(ChassisControlSettings::class, null)
    private val tankPartsCache: TankPartsCache by ServiceDelegate(TankPartsCache::class, null)
    private val materialsFactory: TankSkinMaterialsFactory by ServiceDelegate(TankSkinMaterialsFactory::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)
    /**
     * A single mutable command shared by control and sendChassisControl; each call re-initialises
     * it and reads it right away, so its values only hold until the next call.
     */
    private val serverCommand = TrackedChassisClientCommand()
    /**
     * Reused for every incoming command; control invokes it with a freshly converted state rather
     * than building a new message.
     */
    private val chassisControlMessage = TrackedChassisCommandMessage(
            TrackedChassisControlState(
            )
    )

    /**
     * Depends on Model.currentObject being the hull object at call time, because every init param,
     * adapter and resource below is read from it.
     */
    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        val currentObject = Model.currentObject
        val hullCommonCC: HullCommonCC = currentObject.getInitParam(HullCommonModel::class)
        val resource3DS = currentObject.adapt(IObject3DS::class).getResource3DS()
        // The TrackedTankDescriptor constructor is passed as the factory, keyed by the hull's 3DS
        // resource.
        val tankDescriptor: TrackedTankDescriptor = tankPartsCache.getTankDescriptor(resource3DS, ::TrackedTankDescriptor)
        val explosionData = currentObject.adapt(ITankExplosionModel::class).explosionData

        // Only the "explosion" entry of the hull's lighting SFX drives this animation.
        val animation = LightAnimation(hullCommonCC.lightingSFXEntity["explosion"])
        val engineCC: EngineCC = currentObject.getInitParam(EngineModel::class)
        // speedCharacteristics is a getter, so it is rebuilt from initParam on each access;
        // damping is the only tracked-specific param passed here.
        configCollector.addConfig(
                TrackedTankConfig.create(
                        tankDescriptor, hullCommonCC, speedCharacteristics, TrackedChassisParams(
                        initParam.damping
                ), explosionData, animation, engineCC, isLocal
                )
        )

        // Every tank gets health and stun components; the branch below adds local-only components.
        configCollector.addConfig {
            // component with health param
            it.createComponent(HealthComponent::class) {}
            it.createComponent(StunComponent::class) {
                this.init(hullCommonCC.stunEffectTexture.data, hullCommonCC.stunSound.audioData)
            }
            if (isLocal) {
                // This model is passed as the sender, so outgoing control states come back through
                // sendChassisControl.
                val serverSender = TrackedChassisServerSender(currentObject, this)

                it.createComponent(LocalTrackedChassisServerSenderComponent::class) {
                    this.init(serverSender)
                }

                // The ultimate HUD is attached only when the tank is local and ultimates are
                // enabled.
                if (ultimateEnabled) {
                    it.createComponent(UltimateHudComponent::class) {
                        init(
                                battleHudService.ultimateParams,
                                hullCommonCC.ultimateIconIndex
                        )
                    }
                }

                // The setting is read from the Redux store when this block runs; the inverted
                // backward-moving flag is read at the same moment for the indicator.
                val isMovIndicatorEnabled = gateway.store.state.settings.gameSettings.showMovementIndicator
                if (isMovIndicatorEnabled) {
                    it.createComponent(MovementTrajectoryIndicatorComponent::class) {
                        init(
                                chassisControlSettings,
                                gateway.store.state.settings.controlsSettings.inversedBackwardMoving
                        )
                    }
                }
                // Tells the lobby state that the local tank does not use hover chassis.
                gateway.dispatch(TankStateAction.SetHasNoHoverChassis)
            }
        }


        // Both the live and the dead colorings are passed, so hull and track materials are made
        // for both looks.
        val coloring = TankColoring(user)
        val hullMaterials = materialsFactory.createHullMaterials(tankDescriptor, coloring.coloring, coloring.deadColoring)
        val trackedMaterials = materialsFactory.createTrackedChassisMaterials(tankDescriptor, coloring.coloring, coloring.deadColoring)

        configCollector.addConfig(TrackedTankVisualConfig(tankDescriptor, hullMaterials, trackedMaterials))
    }

    /**
     * Handles a command coming from the server as a control byte plus a turn speed number.
     */
    override fun control(control: Byte, turnSpeedNumber: Byte) {
        val tankModel = getData(BattleEntity::class)
        // If onTankEntityCreated has not stored an entity yet, the command is dropped.
        if (tankModel == null) return
        val state = serverCommand.init(control, turnSpeedNumber).toClient()
        tankModel.send(chassisControlMessage.invoke(state))
    }

    /**
     * The outgoing direction: the control state is turned back into a byte pair and sent to the
     * server together with the caller's time.
     */
    override fun sendChassisControl(time: Int, controlState: TrackedChassisControlState) {
        serverCommand.init(controlState)
        val command = serverCommand
        server.controlCommand(time, command.control, command.turnSpeedNumber)
    }

    /**
     * Linear values go through toClientScale, while the four turn values are passed unscaled.
     */
    private val speedCharacteristics: SpeedCharacteristics get() {
        return SpeedCharacteristics(
                toClientScale(initParam.maxSpeed),
                toClientScale(initParam.acceleration),
                toClientScale(initParam.reverseAcceleration),
                toClientScale(initParam.deceleration),
                initParam.turnMaxSpeed,
                initParam.turnAcceleration,
                initParam.turnReverseAcceleration,
                initParam.turnDeceleration,
                toClientScale(initParam.sideAcceleration)
        )
    }

    /**
     * Stores the entity under the BattleEntity key, which is the lookup control relies on.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }

}
