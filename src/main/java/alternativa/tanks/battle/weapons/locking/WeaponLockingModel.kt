/*
 * Links weapon locking to the local player's tank. When the local tank entity is created, it is
 * stored as model data. When weapon config is collected for the local player, a
 * LockingModelComponent is added and set up with the game mode's locking tick period, the current
 * game object and the server proxy. Calling stop sends InterruptLockingMessage to the stored tank
 * entity, and does nothing if no entity was stored.
 */
package alternativa.tanks.battle.weapons.locking

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.locking.BattleLockingComponent
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.locking.InterruptLockingMessage
import alternativa.tanks.models.weapon.locking.LockingModelComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.locking.WeaponLockingModelBase

class WeaponLockingModel : WeaponLockingModelBase(), TankEntityCreationListener, WeaponConfigProvider {
    private val battleService by ServiceDelegate(BattleService::class, null)

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        if (isLocal) {
            val tickPeriodMs = battleService.world.getGameModeEntity().getComponent<BattleLockingComponent>().tickPeriodMs
            // Captured into a local so the lambda uses this object rather than reading
            // Model.currentObject whenever it runs.
            val currentObject: IGameObject = Model.currentObject
            configCollector.addConfig { it.createComponent(LockingModelComponent::class) { init(tickPeriodMs, currentObject, this@WeaponLockingModel.server) } }
        }
    }

    override fun stop() {
        getData(BattleEntity::class)?.send(InterruptLockingMessage)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal) {
            putData(BattleEntity::class, tank)
        }
    }
}
