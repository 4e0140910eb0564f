/*
 * Builds the weapon's distance falloff data from the server init parameters when the object loads
 * and stores it on the object, where distanceWeakening reads it. reconfigureWeapon rewrites the
 * radii on the stored data and sends them to the battle entity. It relies on objectLoaded having
 * run and on the config callback having stored the battle entity first.
 */
package alternativa.tanks.models.weapon.weakening

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningModelBase

class WeaponWeakeningModel : WeaponWeakeningModelBase(), IWeaponWeakeningModel, ObjectLoadListener, WeaponConfigProvider {

    override fun objectLoaded() {
        val initParam = getInitParam()
        // A NaN parameter falls back to a default: 0 for the full-damage radius, 1 for the
        // minimum-damage radius and 0 percent.
        val maxDamageRadius = if (initParam.maximumDamageRadius.isNaN()) {
            0.0f
        } else {
            initParam.maximumDamageRadius.toClientScale()
        }
        val minDamageRadius = if (initParam.minimumDamageRadius.isNaN()) {
            1.0f
        } else {
            initParam.minimumDamageRadius.toClientScale()
        }
        var minDamagePercent = if (initParam.minimumDamagePercent.isNaN()) {
            0.0f
        } else {
            (initParam.minimumDamagePercent)
        }

        // The percent is capped at 100 but has no lower bound, so a negative value is kept.
        if (minDamagePercent > 100.0f) {
            minDamagePercent = 100.0f
        }

        val data = DistanceWeakening(maxDamageRadius, minDamageRadius, minDamagePercent)
        putData(DistanceWeakening::class, data)
    }

    override fun reconfigureWeapon(maxDamageRadius: Float, minDamageRadius: Float) {
        // Only the radii change here, and NaN inputs reset them to the same defaults used on load.
        // The minimum percent keeps its loaded value.
        val dew = getMandatoryData(DistanceWeakening::class)
        dew.maximumDamageRadius = if (maxDamageRadius.isNaN()) 0f else maxDamageRadius.toClientScale()
        dew.minimumDamageRadius = if (minDamageRadius.isNaN()) 1f else minDamageRadius.toClientScale()
        val entity = getMandatoryData(BattleEntity::class)
        entity.send(WeaponRangeReconfiguredMessage(dew.maximumDamageRadius, dew.minimumDamageRadius))
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // The callback runs later, so the current object is captured now and restored inside it.
        // This makes putData attach the entity to this weapon's object.
        val obj = Model.currentObject
        configCollector.addConfig { entity: BattleEntity ->
            Model.currentObject = obj
            try {
                putData(BattleEntity::class, entity)
            } finally {
                // Runs even if putData throws, so the restored current object is always undone.
                Model.popObject()
            }
        }
    }

    override val distanceWeakening: DistanceWeakening
        get() {
            return getMandatoryData(DistanceWeakening::class)
        }
}
