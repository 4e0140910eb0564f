/*
 * Turns a battle entity into a Twins weapon by attaching its lifecycle, recoil, muzzle effect,
 * dust, shot sound, shell factory and turret components. The config object is itself a
 * (BattleEntity) -> Unit, so calling it runs invoke, which creates each component and passes it
 * the matching constructor values.
 */
package alternativa.tanks.battle.weapons.types.twins

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.twins.components.TwinsMuzzleEffects
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellFactory
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC

/**
 * additionalShellConfig defaults to null and is passed unchanged to the shell factory, while
 * isLocal goes only to the shot sound.
 */
class CommonTwinsConfig(
        @JvmField val twinsCC: TwinsCC,
        @JvmField val sfxData: TwinsSFXData,
        @JvmField val commonData: WeaponCommonData,
        @JvmField val distanceWeakening: DistanceWeakening,
        @JvmField val additionalShellConfig: (BattleEntity.() -> Unit)? = null,
        @JvmField val isLocal: Boolean
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponLifecycle::class) {}
        entity.createComponent(WeaponRecoilEffectComponent::class) {
            init(commonData.recoilForce)
        }
        entity.createComponent(TwinsMuzzleEffects::class) {
            // The label picks the config's sfxData rather than any same-named member of the
            // component, which is this lambda's receiver.
            init(this@CommonTwinsConfig.sfxData)
        }
        entity.createComponent(ShotDustEffectComponent::class) {
            init(1)
        }
        entity.createComponent(ShotSoundComponent::class) {
            init(sfxData.shotSound, isLocal)
        }
        entity.createComponent(TwinsShellFactory::class) {
            // with makes the config the innermost receiver, so twinsCC, sfxData and the other
            // arguments resolve to its fields ahead of any same-named component member.
            with(this@CommonTwinsConfig) { init(twinsCC, sfxData, commonData.impactForce, distanceWeakening, additionalShellConfig) }
        }
        entity.createComponent(RotatingTurretParamsCalculator::class) {}
    }
}
