/*
 * Drives a tank's drone indicator. Config collection adds a DroneConfig built from the equipped
 * drone's 3D resource, the tank coloring and a materials factory, plus a gateway-backed local
 * config for the local tank. It adds nothing when no drone is equipped. Entity creation stores
 * every tank and sends the local one its initial readiness, equipment and reload state. Later
 * reload, ready and notReady calls forward to the stored tank.
 */
package alternativa.tanks.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.drone.DroneConfig
import alternativa.tanks.battle.objects.tank.drone.DroneLocalConfig
import alternativa.tanks.battle.objects.tank.drone.DroneReadinessMessage
import alternativa.tanks.battle.objects.tank.drone.DroneReloadMessage
import alternativa.tanks.battle.objects.tank.drone.PaintMaterialsFactory
import alternativa.tanks.battle.objects.tank.hud.DroneEquipMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.configuration.TankConfiguration
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorModelBase
import projects.tanks.resources.model.IObject3DS
import tanks.client.html5.lobby.models.garage.coloring.IColoring
import tanks.client.lobby.redux.TOState

class DroneIndicatorModel : DroneIndicatorModelBase(), TankConfigProvider, TankEntityCreationListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val droneMaterialsFactory: PaintMaterialsFactory by ServiceDelegate(PaintMaterialsFactory::class, null)

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        val configuration = Model.currentObject.adapt(TankConfiguration::class)
        val initParam = initParam
        configuration.drone?.let {
            val resource3DS = it.adapt(IObject3DS::class).getResource3DS()
            val coloring = configuration.coloring.adapt(IColoring::class)
            configCollector.addConfig(DroneConfig(initParam, resource3DS, coloring, droneMaterialsFactory))
            if (isLocal) {
                configCollector.addConfig(DroneLocalConfig(gateway))
            }
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // This is stored for remote tanks too, so reload, ready and notReady reach any tank whose
        // entity was created here.
        putData(BattleEntity::class, tank)
        if (isLocal) {
            val initParam = initParam
            tank.send(DroneReadinessMessage(initParam.droneReady))
            // The first flag says whether a drone is equipped, read fresh from the current
            // object's TankConfiguration.
            tank.send(DroneEquipMessage(
                    drone != null,
                    initParam.battleWithEnabledSupplies,
                    initParam.battleWithDisabledSupplies,
                    initParam.battleWithDisabledDrones))
            // Only a positive remaining time sends a reload message; for example, 0 ms sends none.
            if (initParam.timeToReloadMs > 0) {
                tank.send(DroneReloadMessage(initParam.timeToReloadMs))
            }
        }
    }

    override fun reload(durationMs: Int) {
        tank?.send(DroneReloadMessage(durationMs))
    }

    override fun ready() {
        tank?.send(DroneReadinessMessage(true))
    }

    override fun notReady() {
        tank?.send(DroneReadinessMessage(false))
    }

    /**
     * This is re-read from the current object's configuration on every access, not cached.
     */
    private val drone: IGameObject?
        get() = Model.currentObject.adapt(TankConfiguration::class).drone

    /**
     * This is null until onTankEntityCreated stores the entity, and until then the three
     * notification methods send nothing.
     */
    private val tank: BattleEntity?
        get() = getData(BattleEntity::class)
}
