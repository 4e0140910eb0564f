/*
 * Acts as an entity initializer: calling it with a BattleEntity attaches the Bonk weapon's
 * components and seeds each from the values given at construction. The weapon CC supplies the
 * reloading timings and the effect setup, and the common data supplies recoil and impact forces.
 * Splash parameters and distance weakening configure the impact components. Every entity set up by
 * one instance shares the same BonkSfxData object.
 */
package alternativa.tanks.battle.weapons.types.bonk

import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.SplashImpactComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.types.bonk.components.BonkEffectComponent
import alternativa.tanks.battle.weapons.types.bonk.components.BonkGunParams
import alternativa.tanks.battle.weapons.types.bonk.components.BonkRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingComponent
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingData
import alternativa.tanks.battle.weapons.types.bonk.components.BonkSkinComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponCC

/**
 * Implements (BattleEntity) -> Unit, so an instance can be passed wherever a plain entity-setup
 * function is expected. reloadTime is given separately rather than read from the CC.
 */
class CommonBonkConfig(
    val bonkWeaponCC: BonkWeaponCC,
    val bonkSfxData: BonkSfxData,
    val commonData: WeaponCommonData,
    val distanceWeakening: DistanceWeakening,
    val splashParams: SplashParams,
    val reloadTime: Int
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponLifecycle::class) {}
        entity.createComponent(BonkSkinComponent::class) {}
        entity.createComponent(BonkGunParams::class) {}
        entity.createComponent(BonkReloadingComponent::class) {
            // The arguments are positional: reloadTime, then charging time, charging hold, rising
            // time and rising hold. Reordering them changes which phase each duration drives.
            init(
                BonkReloadingData(
                    reloadTime,
                    bonkWeaponCC.chargingTime,
                    bonkWeaponCC.chargingHoldingTime,
                    bonkWeaponCC.risingTime,
                    bonkWeaponCC.risingHoldingTime
                )
            )
        }
        entity.createComponent(BonkRecoilEffectComponent::class) {
            init(commonData.recoilForce)
        }
        entity.createComponent(BonkEffectComponent::class) {
            // The same impact force feeds both this effect component and TargetHitImpactComponent
            // below.
            init(bonkWeaponCC, bonkSfxData, commonData.impactForce)
        }
        entity.createComponent(ShotDustEffectComponent::class) {
            init(5)
        }
        entity.createComponent(SplashImpactComponent::class) {
            with(this@CommonBonkConfig) { init(splashParams, distanceWeakening) }
        }
        entity.createComponent(SplashImpactComponent::class) {
            with(this@CommonBonkConfig) { init(splashParams, distanceWeakening) }
        }
        // Direct hits use the common impact force, scaled by the same distance weakening that the
        // splash components receive.
        entity.createComponent(TargetHitImpactComponent::class) {
            init(commonData.impactForce, distanceWeakening)
        }
    }
}
