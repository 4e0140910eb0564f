/*
 * Passes spawn protection from the model to tank entities. Activation sends an
 * ActivateSpawnProtection event with the duration to the tank's entity, and the tank config gives
 * every tank entity a SpawnProtectionComponent.
 */
package alternativa.tanks.models.battle.spawn

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.getTankEntityOrNull
import alternativa.tanks.models.tank.spawn.ActivateSpawnProtection
import alternativa.tanks.models.tank.spawn.SpawnProtectionComponent
import projects.tanks.multiplatform.battlefield.models.battle.spawn.protection.SpawnProtectionModelBase

class SpawnProtectionModel : SpawnProtectionModelBase(), TankConfigProvider {

    override fun activate(tank: IGameObject, durationMs: Int) {
        // If the game object has no tank entity, the `?.` call skips the send and the activation
        // is dropped.
        tank.getTankEntityOrNull()?.send(ActivateSpawnProtection(durationMs))
    }

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        configCollector.apply {
            // isLocal is not checked, so local and remote tanks get the same component.
            addConfig { tank: BattleEntity ->
                tank.createComponent(SpawnProtectionComponent::class)
            }
        }
    }
}
