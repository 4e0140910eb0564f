/*
 * Sets up a ricochet weapon entity by attaching its components when this config is invoked as a
 * function on a BattleEntity. The constructor gathers the ricochet params, common weapon data,
 * distance weakening and effects data. Invoke then creates the lifecycle, recoil, dust, sound,
 * muzzle flash, shell factory and turret rotation components in that order, passing each its
 * matching slice of that data. The optional additionalShellConfig is handed unchanged to the shell
 * factory.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.tanks.battle.weapons.components.PlaneMuzzleFlashEffects
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC

class CommonRicochetConfig(
        val ricochetCC: RicochetCC,
        val weaponCommonData: WeaponCommonData,
        val distanceWeakening: DistanceWeakening,
        val sfxData: RicochetSFXData,
        val additionalShellConfig: ((BattleEntity) -> Unit)? = null,
        val isLocal: Boolean
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()

        entity.createComponent<WeaponRecoilEffectComponent> {
            init(weaponCommonData.recoilForce)
        }

        entity.createComponent<ShotDustEffectComponent> {
            init(1)
        }

        entity.createComponent<ShotSoundComponent> {
            // isLocal reaches only the sound component, so every other component is set up the
            // same for either value.
            init(sfxData.shotSound, isLocal)
        }

        entity.createComponent<PlaneMuzzleFlashEffects> {
            init(
                    sfxData.muzzleFlashMaterial,
                    sfxData.muzzleFlashLightAnimation,
                    MUZZLE_FLASH_SIZE,
                    MUZZLE_FLASH_SIZE,
                    MUZZLE_FLASH_DURATION
            )
        }

        // Inside this builder, plain this is the RicochetShellFactory, so the qualified
        // this@CommonRicochetConfig makes sure the config's own fields are read.
        entity.createComponent<RicochetShellFactory> {
            init(
                    this@CommonRicochetConfig.ricochetCC,
                    this@CommonRicochetConfig.sfxData,
                    weaponCommonData.impactForce,
                    this@CommonRicochetConfig.distanceWeakening,
                    this@CommonRicochetConfig.additionalShellConfig
            )
        }

        entity.createComponent<RotatingTurretParamsCalculator>()
    }

    companion object {
        /**
         * Passed as both size arguments of the muzzle flash init.
         */
        const val MUZZLE_FLASH_SIZE = 150f
        const val MUZZLE_FLASH_DURATION = 100
    }
}
