/*
 * Sets up the components a battle entity needs when its artillery is controlled locally: a trigger
 * whose firing is limited to the active weapon, the weapon with its reload timing, a resistance
 * property, a buff cooldown, the charging sound, auto fire and the trajectory. Each component
 * takes its settings from the constructor values in its init block. One artilleryCC instance is
 * handed to both the weapon and the trajectory component.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryChargingSoundEffect
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryTrajectoryComponent
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class CommonLocalArtilleryConfig(
        val reloadTimeMs: Int,
        val reloadSoundDuration: Int,
        val artilleryCC: ArtilleryCC,
        val weaponCommonData: WeaponCommonData,
        val artillerySfxData: ArtillerySfxData
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.apply {
            createComponent<OnlyActiveWeaponFire>()
            createComponent<WeaponTrigger>()
            createComponent<ArtilleryWeapon> {
                // The weapon takes the reload time and the reload sound duration together with the
                // artillery settings.
                init(reloadTimeMs, reloadSoundDuration, artilleryCC)
            }

            createComponent<ResistancePropertyComponent> {
                // Ties the resistance component to the ARTILLERY_RESISTANCE item property.
                init(ItemProperty.ARTILLERY_RESISTANCE)
            }

            createComponent<WeaponBuffCooldown> {
                // The buff shot cooldown comes from the shared weapon data, not from a constructor
                // value of its own.
                init(weaponCommonData.buffShotCooldownMs)
            }

            createComponent<ArtilleryChargingSoundEffect> {
                init(artillerySfxData)
            }

            createComponent<AutoFireComponent>()
            // Because the trajectory gets the same artilleryCC as ArtilleryWeapon, both work from
            // one set of settings.
            createComponent<ArtilleryTrajectoryComponent> {
                init(artilleryCC)
            }
        }
    }
}
