/*
 * Builds the configuration for a hover-chassis tank and passes chassis control commands along.
 * collectHullConfig reads model, explosion, lighting, engine and parameter data from the current
 * object. It adds a physics config, a block of components and a visual config, in that order.
 * onTankEntityCreated stores the battle entity; control needs that entity to send messages and
 * returns early without it. sendChassisControl narrows a control state to bytes and hands it to
 * server.controlCommand. Both control paths reuse one command object.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.ExplosionData
import alternativa.tanks.battle.objects.tank.HoverTankConfig
import alternativa.tanks.battle.objects.tank.HoverTankVisualConfig
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisControlState
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisParams
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.IHoverChassisServerSender
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisServerSender
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.LocalHoverChassisServerSenderComponent
import alternativa.tanks.battle.objects.tank.chassis.message.HoverChassisCommandMessage
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.StunComponent
import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateHudComponent
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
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
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.sfx.LightAnimation
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.HoverChassisModelBase
import projects.tanks.resources.model.IObject3DS
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction

/**
 * Acts as both the hull config provider and the server sender. For the local tank it passes itself
 * to HoverChassisServerSender, which calls sendChassisControl.
 */
class HoverChassisModel : HoverChassisModelBase(), HullConfigProvider, IHoverChassisModel, TankEntityCreationListener, IHoverChassisServerSender {
    private val tankPartsCache: TankPartsCache by ServiceDelegate(TankPartsCache::class, null)
    private val materialsFactory: TankSkinMaterialsFactory by ServiceDelegate(TankSkinMaterialsFactory::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    /**
     * Both control and sendChassisControl reuse this object, so each call overwrites the fields
     * the previous call left.
     */
    private val serverCommand = HoverChassisClientCommand()
    /**
     * control calls this with the current state to produce the message it sends to the battle
     * entity.
     */
    private val chassisControlMessage = HoverChassisCommandMessage(HoverChassisControlState())

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        // Kept in a local so that the builder lambda uses this hull object, not whatever
        // Model.currentObject returns when the lambda runs.
        val hullObject: IGameObject = Model.currentObject
        val tankAnimationParams = Model.currentObject.getInitParam(HullCommonModel::class)
        val objects3DS = Model.currentObject.adapt(IObject3DS::class)
        val resource3DS: Tanks3DSResource = objects3DS.getResource3DS()
        // The parts cache looks up the descriptor by its 3DS resource, with HoverTankDescriptor's
        // constructor supplied as the factory.
        val tankModel: HoverTankDescriptor = tankPartsCache.getTankDescriptor(resource3DS, ::HoverTankDescriptor)
        val explosionData: ExplosionData = Model.currentObject.adapt(ITankExplosionModel::class).explosionData
        // Explosion lighting comes from the lighting entity under the "explosion" key.
        val lightAnimation = LightAnimation(tankAnimationParams.lightingSFXEntity.get("explosion"))
        val engineData = Model.currentObject.getInitParam(EngineModel::class)
        // The physics config combines model, speed, chassis, explosion, light and engine data,
        // plus whether the tank is local.
        configCollector.addConfig(HoverTankConfig.create(
                tankModel, tankAnimationParams, getSpeedCharacteristics(),
                getChassisParams(), explosionData, lightAnimation,engineData, isLocal))

        // Health and stun components are added for every hover tank. The server sender and the
        // lobby flag are added only for the local tank, and the ultimate HUD only when that tank
        // also has ultimate enabled.
        configCollector.addConfig { builder ->
            builder.createComponent<HealthComponent>()
            builder.createComponent<StunComponent> {
                init(tankAnimationParams.stunEffectTexture.data, tankAnimationParams.stunSound.audioData)
            }
            if (isLocal) {
                // The sender gets this model as its IHoverChassisServerSender, so outgoing control
                // states go back through sendChassisControl.
                val server = HoverChassisServerSender(hullObject, this)
                builder.createComponent<LocalHoverChassisServerSenderComponent> {
                    init(server)
                }
                if (ultimateEnabled) {
                    builder.createComponent<UltimateHudComponent> {
                        init(battleHudService.ultimateParams, tankAnimationParams.ultimateIconIndex)
                    }
                }
                // Marks the player's tank as having a hover chassis in the Redux lobby state.
                gateway.dispatch(TankStateAction.SetHasHoverChassis)
            }
        }

        // The user's alive and dead colorings feed into the hull materials built from the same
        // descriptor.
        val coloring = TankColoring(user)
        val materials: AllHullMaterials = materialsFactory.createHullMaterials(tankModel, coloring.coloring, coloring.deadColoring)
        configCollector.addConfig(HoverTankVisualConfig(tankModel, materials))
    }

    override fun control(forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte) {
        // Returns silently until onTankEntityCreated has stored the entity.
        val tankData = getData(BattleEntity::class) ?: return
        // Bytes are widened into the shared control state; for example, forwardSpeed -1 stays -1
        // as an int.
        val cachedServerState = serverCommand.init(forwardSpeed, rightSpeed, turnLeft).toClient()
        tankData.send(chassisControlMessage(cachedServerState))
    }

    override fun sendChassisControl(time: Int, controlState: HoverChassisControlState) {
        // The state's int speeds are narrowed to bytes here, so only their low eight bits reach
        // the server.
        serverCommand.init(controlState)
        val cachedServerState = serverCommand
        server.controlCommand(time, cachedServerState.forwardSpeed, cachedServerState.rightSpeed, cachedServerState.turnLeft)
    }

    /**
     * Reads tilt, hover and engine settings from the init parameters. Only the optimal surface
     * distance is converted to client scale; the engine proportional, integral and differential
     * factors pass unchanged.
     */
    private fun getChassisParams() = HoverChassisParams(
            initParam.tiltMoveMaxAngle,
            initParam.tiltMoveScale,
            initParam.tiltStabilityMaxAngle,
            initParam.tiltStabilityScale,
            initParam.optimalSurfaceDistance.toClientScale(),
            initParam.enginePosition,
            initParam.engineProportionalFactor,
            initParam.engineIntegralFactor,
            initParam.engineDifferentialFactor,
            initParam.moveCameraRelative,
            initParam.maxControllableAngle
    )

    /**
     * Linear speed and acceleration values are converted to client scale, while turn values pass
     * unchanged. The last argument is fixed at 0.
     */
    private fun getSpeedCharacteristics() = SpeedCharacteristics(
            initParam.maxSpeed.toClientScale(),
            initParam.acceleration.toClientScale(),
            initParam.reverseAcceleration.toClientScale(),
            initParam.deceleration.toClientScale(),
            initParam.turnMaxSpeed,
            initParam.turnAcceleration,
            initParam.turnReverseAcceleration,
            initParam.turnDeceleration,
            0.0f
    )

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Stores the entity as model data so that control can retrieve it with getData.
        putData(BattleEntity::class, tank)
    }
}
