/*
 * Adds the spawn components to tank entities and forwards server spawn calls to the entity as
 * messages. collectTankConfig gives every tank a Despawner. The local tank also gets spawner,
 * prepare-to-spawn and spawn-camera components. onTankEntityCreated stores the entity in model
 * data, and for the local tank it tells the server it is ready. prepareToSpawn and spawn read that
 * stored entity, so they require onTankEntityCreated to have run first.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.camera.SpawnCameraController
import alternativa.tanks.camera.UpdateFollowCameraPosition
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class TankSpawnerModel: TankSpawnerModelBase(), TankConfigProvider, TankEntityCreationListener {

    private val battleService by ServiceDelegate<BattleService>()
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        if (isLocal) {
            collectLocalConfig(configCollector)
        }
        configCollector.addConfig { tank ->
            tank.createComponent(Despawner::class)
        }
    }

    private fun collectLocalConfig(configCollector: EntityConfigCollector) {
        // FirstLoadMarker is stored in battle data on the first local config, so only that first
        // tank gets firstLoad true while the marker stays set.
        val firstLoad = battleService.getBattleData(FirstLoadMarker::class) == null
        if (firstLoad) {
            battleService.putBattleData(FirstLoadMarker::class, FirstLoadMarker())
        }
        // Read here, outside the config lambda, so the spawner component receives the object that
        // is current at collection time.
        val currentObject = Model.currentObject
        configCollector.addConfig { tank ->
            tank.createComponent(LocalTankSpawnerModelComponent::class) {
                init(currentObject, this@TankSpawnerModel.server, battleService.respawnDuration)
            }
            tank.createComponent(PrepareToSpawnComponent::class) {
                init(firstLoad) {
                    // Runs once, on the first prepare-to-spawn of the first-loaded local tank,
                    // switching navigation to the battle screen.
                    gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Battle()))
                }
            }
            tank.createComponent(SpawnCameraController::class)
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
        if (isLocal) {
            server.readyToSpawnCommand()
        }
    }

    override fun prepareToSpawn(position: Vector3, orientation: Vector3) {
        val battleEntity = getMandatoryData(BattleEntity::class)
        // Only the z component of orientation is passed on, as the spawn direction.
        battleEntity.send(PrepareToSpawnModelMessage(position, orientation.z))
    }

    override fun spawn(team: BattleTeam, position: Vector3, orientation: Vector3, health: Short, incarnationId: Short) {
        val battleEntity = getMandatoryData(BattleEntity::class)
        // A set ReloadMarker is consumed on the next spawn, which moves the follow camera to the
        // spawn point before the SpawnMessage is sent.
        if (battleService.getBattleData(ReloadMarker::class) != null) {
            battleService.clearBattleData(ReloadMarker::class)
            battleEntity.send(UpdateFollowCameraPosition(position, orientation.z))
        }
        battleEntity.send(SpawnMessage(position, orientation, health, incarnationId, team))
    }

    object ReloadMarker

    class FirstLoadMarker
}
