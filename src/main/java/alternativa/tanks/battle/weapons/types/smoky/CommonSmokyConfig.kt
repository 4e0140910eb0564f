/*
 * Turns a set of Smoky weapon data into a function that fits out one battle entity. Invoking it
 * with an entity creates a fixed series of components and initializes most of them from the
 * constructor fields, which are only read here. The same distanceWeakening object is handed to the
 * direct-hit impact, the splash impact and the shell factory, and commonData.impactForce goes to
 * both the hit impact and the shell factory. Only the splash component is optional.
 */
package alternativa.tanks.battle.weapons.types.smoky

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.SplashImpactComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.effects.components.ExplosionMarkComponent
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyShellFactory
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyShotEffectComponent
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyTurretBackMovementComponent
import alternativa.tanks.battle.weapons.types.thunder.components.UltraSkinShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyCC

/** Объект, задающий требуемый набор компонентов для общей конфигурации [Smoky]. */
class CommonSmokyConfig(
  @JvmField val smokyCC: SmokyCC,
  @JvmField val commonData: WeaponCommonData,
  @JvmField val distanceWeakening: DistanceWeakening,
  @JvmField val splashParams: SplashParams?,
  @JvmField val sfxData: SmokySFXData,
  @JvmField val isLocal: Boolean,
  @JvmField val additionalShellConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {

  /** Функция присоединения требуемых компонентов к сущности для общей конфигурации [Smoky]. */
  override fun invoke(entity: BattleEntity) {
    entity.createComponent<WeaponLifecycle>()

    entity.createComponent<WeaponRecoilEffectComponent> { init(commonData.recoilForce) }

    // Direct-hit impact uses the weapon's common impact force, weakened by the same distance rule
    // that the shell factory gets further down.
    entity.createComponent<TargetHitImpactComponent> { init(commonData.impactForce, distanceWeakening) }

    // When splashParams is null, the entity gets no SplashImpactComponent at all, rather than one
    // with empty parameters.
    if (splashParams != null) {
      entity.createComponent<SplashImpactComponent> { init(splashParams, distanceWeakening) }
    }

    entity.createComponent<ShotSoundComponent> { init(sfxData.shotSound, isLocal) }
    entity.createComponent<ShotDustEffectComponent> { init(7) }
    // Inside these blocks the receiver is the new component, so this@CommonSmokyConfig reads the
    // config's own fields instead of any same-named member of the component.
    entity.createComponent<SmokyShotEffectComponent> { init(this@CommonSmokyConfig.sfxData) }
    entity.createComponent<UltraSkinShotEffectComponent>()
    entity.createComponent<ExplosionMarkComponent> { init(sfxData.explosionMarkMaterial, 250.0f) }

    entity.createComponent<RotatingTurretParamsCalculator>()

    entity.createComponent<SmokyShellFactory> {
      // additionalShellConfig defaults to null and is forwarded unchanged, so the factory receives
      // null whenever the caller supplied nothing.
      init(this@CommonSmokyConfig.smokyCC, this@CommonSmokyConfig.sfxData, this@CommonSmokyConfig.distanceWeakening, commonData.impactForce,
        this@CommonSmokyConfig.additionalShellConfig)
    }
    entity.createComponent<SmokyTurretBackMovementComponent>()
  }
}
