/*
 * Turns a battle entity into a Thunder weapon by attaching its components and initialising each
 * from the stored config. The class is itself a function of BattleEntity, so it can be passed
 * wherever an entity setup function is expected, and each call adds a full set of components to
 * the given entity. The splash component is the only optional one and is added only when splash
 * parameters are present.
 */
package alternativa.tanks.battle.weapons.types.thunder

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.SplashImpactComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.thunder.components.ThunderShellFactory
import alternativa.tanks.battle.weapons.types.thunder.components.ThunderShotEffectComponent
import alternativa.tanks.battle.weapons.types.thunder.components.UltraSkinShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC

class CommonThunderConfig(
    val thunderCC: ThunderCC,
    val commonData: WeaponCommonData,
    val distanceWeakening: DistanceWeakening,
    val splashParams: SplashParams?,
    val sfxData: ThunderSFXData,
    val isLocal: Boolean,
    val additionalShellConfig: (BattleEntity.() -> Unit)? = null
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        // run makes the entity the receiver for createComponent, and inside each block the new
        // component is the receiver, so each init call goes to that component.
        entity.run {
            createComponent(WeaponLifecycle::class) { }
            createComponent(WeaponRecoilEffectComponent::class) { init(commonData.recoilForce) }
            // The same DistanceWeakening instance is passed to target hit, splash and the shell
            // factory.
            createComponent(TargetHitImpactComponent::class) { init(commonData.impactForce, distanceWeakening) }
            // With null splashParams no splash component is created, so the entity then has no
            // splash impact handling.
            if (splashParams != null) {
                // The null check above guarantees splashParams is non-null here.
                createComponent(SplashImpactComponent::class) { with(this@CommonThunderConfig) { init(splashParams!!, distanceWeakening) } }
            }
            createComponent(ShotSoundComponent::class) { init(sfxData.shotSound, isLocal) }
            createComponent(ShotDustEffectComponent::class) { init(7) }
            createComponent(ThunderShotEffectComponent::class) { with(this@CommonThunderConfig) { init(sfxData, sfxData.shotLightAnimation) } }
            createComponent(UltraSkinShotEffectComponent::class) { }
            createComponent(RotatingTurretParamsCalculator::class) {}
            // additionalShellConfig defaults to null and is passed to the shell factory unchanged.
            createComponent(ThunderShellFactory::class) {
                with(this@CommonThunderConfig) { init(thunderCC, sfxData, distanceWeakening, commonData.impactForce, additionalShellConfig) }
            }
        }
    }
}
