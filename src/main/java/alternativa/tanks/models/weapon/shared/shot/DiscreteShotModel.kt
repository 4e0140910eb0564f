/*
 * Keeps a discrete-shot weapon's reload characteristics and passes reload changes on to its battle
 * entity. objectLoaded stores characteristics built from the initial reload time, so
 * characteristics must not be read before it has run. collectWeaponConfig registers a callback
 * that records the entity once it exists. reconfigureWeapon changes the stored values in place and
 * tells the entity the old and new times. speedUpReload only forwards the fraction.
 */
package alternativa.tanks.models.weapon.shared.shot

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.SpeedUpReload
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.DiscreteShotModelBase

class DiscreteShotModel : DiscreteShotModelBase(), ObjectLoadListener, WeaponConfigProvider, IShotModel {
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Captured now because the callback runs later, when another object may be current.
        // Restoring it makes putData attach the entity to this weapon's object.
        val currentObject = Model.currentObject
        configCollector.addConfig { entity ->
            Model.setCurrentObject(currentObject)
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectLoaded() {
        val characteristics = DiscreteShotCharacteristics(initParam.reloadMsec, true)
        putData(DiscreteShotCharacteristics::class, characteristics)
    }

    override fun reconfigureWeapon(reloadTime: Int) {
        val shotCharacteristics = characteristics
        val oldReloadTime = shotCharacteristics.reloadTimeMs
        shotCharacteristics.reloadTimeMs = reloadTime
        // Marks the reload time as no longer the one from the init parameters.
        shotCharacteristics.isRegular = false
        getData(BattleEntity::class)?.send(WeaponReloadTimeChanged(oldReloadTime, reloadTime))
    }

    override fun speedUpReload(fraction: Float) {
        getData(BattleEntity::class)?.send(SpeedUpReload(fraction))
    }

    override val characteristics: DiscreteShotCharacteristics
        get() = getMandatoryData(DiscreteShotCharacteristics::class)
}
