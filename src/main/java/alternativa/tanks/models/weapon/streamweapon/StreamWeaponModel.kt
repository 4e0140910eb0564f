/*
 * Configures a stream weapon. On load, it converts server energy settings into StreamWeaponData
 * stored on the game object. During entity configuration, it records the weapon's BattleEntity on
 * that same object. reconfigureWeapon then updates the stored discharge speed and sends it to that
 * entity, so it relies on both steps having run first.
 */
package alternativa.tanks.models.weapon.streamweapon

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponModelBase

class StreamWeaponModel : StreamWeaponModelBase(), IStreamWeaponModel, ObjectLoadListener, WeaponConfigProvider {

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Captured now because the callback runs later, when another object may be current. The
        // callback reinstates it so putData writes to this weapon, and the finally pops it even if
        // putData throws.
        val currentObject = Model.currentObject
        configCollector.addConfig { entity: BattleEntity ->
            // Store the entity in this weapon object's data
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectLoaded() {
        // Both energy speeds are multiplied by 0.001, so 200 becomes 0.2. The tick interval is
        // converted with toInt.
        val data = StreamWeaponData(
                initParam.energyCapacity,
                initParam.energyDischargeSpeed * secToMs,
                initParam.energyRechargeSpeed * secToMs,
                initParam.weaponTickIntervalMsec.toInt(),
                initParam.autofireRechargeIntervalMs
        )
        putData(StreamWeaponData::class, data)
    }

    override val streamWeaponData: StreamWeaponData
        get() = getMandatoryData(StreamWeaponData::class)

    override fun reconfigureWeapon(dischargeSpeed: Float) {
        // Uses the same 0.001 factor as objectLoaded, so loaded and reconfigured speeds share
        // units. The stored data is changed in place, so later readers of streamWeaponData see the
        // new speed.
        val dischargeSpeedMsec = dischargeSpeed * 0.001f
        streamWeaponData.energyDischargeSpeed = dischargeSpeedMsec
        getMandatoryData(BattleEntity::class).send(ReconfigureStreamWeaponMessage(dischargeSpeedMsec))
    }

    companion object {
        @Deprecated("")
        const val secToMs = 0.001f
    }
}
