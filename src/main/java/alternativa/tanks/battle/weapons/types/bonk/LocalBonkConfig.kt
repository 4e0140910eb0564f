/*
 * A function object run on a battle entity that equips it with a locally controlled bonk weapon.
 * It adds trigger and auto-fire components, a bonk weapon component set up from the
 * server-supplied settings and the reload time, an all-resistance property, a targeting system,
 * and a buff shot cooldown taken from the common weapon data.
 */
package alternativa.tanks.battle.weapons.types.bonk

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.bonk.components.BonkTargetingSystem
import alternativa.tanks.battle.weapons.types.bonk.components.BonkWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class LocalBonkConfig(
        @JvmField val bonkWeaponCC: BonkWeaponCC,
        @JvmField val reloadTimeMs: Int,
        @JvmField val weaponCommonData: WeaponCommonData
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponTrigger::class)
        entity.createComponent(AutoFireComponent::class)
        entity.createComponent(BonkWeapon::class) {
            // The full charging time is split into a part before holding and the holding part; for
            // example, a chargingTime of 2000 and a chargingHoldingTime of 500 pass 1500 and 500.
            init(
                    bonkWeaponCC.maxHitPointUpOffset,
                    bonkWeaponCC.maxHitPointDownOffset,
                    reloadTimeMs,
                    bonkWeaponCC.chargingTime - bonkWeaponCC.chargingHoldingTime,
                    bonkWeaponCC.chargingHoldingTime
            )
        }
        // Marks the weapon with the all-resistance property.
        entity.createComponent(ResistancePropertyComponent::class) {
            init(ItemProperty.ALL_RESISTANCE)
        }
        entity.createComponent(BonkTargetingSystem::class)
        // Passes the buff shot cooldown, in milliseconds, from the common weapon data.
        entity.createComponent(WeaponBuffCooldown::class) {
            init(weaponCommonData.buffShotCooldownMs)
        }
    }
}
