/*
 * Builds a weapon's common settings from its init parameters the first time they are read and
 * caches them on the object. Buff updates then rewrite the mutable fields and relay the changes to
 * the tank entity. That entity is stored when the tank is created, so no messages reach it before
 * then.
 */
package alternativa.tanks.models.weapon.common

import alternativa.ServiceDelegate
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonModelBase

class WeaponCommonModel : WeaponCommonModelBase(), IWeaponCommonModel, WeaponSound, TankEntityCreationListener {

    private val battleService: BattleService by ServiceDelegate()

    override val commonData: WeaponCommonData
        get() {
            // On the first read the data is built from initParam and stored; later reads return
            // the same instance, so changes made by setBuffed are visible to readers.
            return getData(WeaponCommonData::class) ?: run {
                // Impact and kickback are multiplied by 5000000; for example, a kickback of 0.2
                // becomes a recoil force of 1000000.
                WeaponCommonData(
                        initParam.turretRotationSpeed,
                        initParam.turretRotationAcceleration,
                        initParam.impactForce * 5000000f,
                        initParam.kickback * 5000000f,
                        toClientScale(initParam.highlightingDistance),
                        initParam.buffed,
                        initParam.buffShotCooldownMs
                ).also {
                    putData(WeaponCommonData::class, it)
                }
            }
        }

    override val turretRotationSound: AudioData
        get() = initParam.turretRotationSound.audioData

    override fun setBuffed(buffed: Boolean, kickback: Float, highlightDistance: Float) {
        // In this file only the commonData getter stores this entry, so commonData must be read
        // before a buff update arrives.
        getMandatoryData(WeaponCommonData::class).apply {
            // Uses the same scale as the initial kickback, so 0.3 gives 1500000.
            val recoilForce = kickback * 5000000f
            this.highlightDistance = toClientScale(highlightDistance)
            this.recoilForce = recoilForce
            this.buffed = buffed
            // Both messages are skipped until onTankEntityCreated has stored the entity.
            getData(BattleEntity::class)?.let {
                it.send(WeaponRecoilChangedMessage(recoilForce))
                it.send(WeaponBuffedMessage(buffed))
            }
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
        // Sends the initial buff flag from initParam rather than from the cached commonData.
        tank.send(WeaponBuffedMessage(initParam.buffed))
    }
}
