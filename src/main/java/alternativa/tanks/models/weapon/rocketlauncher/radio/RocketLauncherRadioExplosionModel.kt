/*
 * Links a rocket launcher's weapon object to its battle entity and turns shell destruction into an
 * explode message for that entity. While weapon config is collected, it registers a callback that
 * stores the entity in the object's data once the entity is built. shellDestroyed later reads that
 * entity back and sends it an ExplodeRocketMessage with the shell id, or does nothing if no entity
 * has been stored yet.
 */
package alternativa.tanks.models.weapon.rocketlauncher.radio

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.radio.RocketLauncherRadioExplosionModelBase

class RocketLauncherRadioExplosionModel : RocketLauncherRadioExplosionModelBase(), RocketRadioExplosions, WeaponConfigProvider {
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Captured now because the callback runs later, when Model.currentObject may point at
        // another object.
        val obj = Model.currentObject

        // Binds the battle entity to the weapon object once the entity is configured
        configCollector.addConfig { entity: BattleEntity ->
            Model.currentObject = obj
            // The current object is set just above so putData writes to this weapon's object, and
            // the finally block pops it even if putData throws.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun shellDestroyed(shellId: Int) {
        getData(BattleEntity::class)?.send(ExplodeRocketMessage(shellId))
    }
}
