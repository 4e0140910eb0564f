/*
 * Configures a BattleEntity as a railgun weapon by creating its weapon components and initializing
 * each one from the three constructor inputs. The common weapon data supplies the recoil and
 * impact forces. The railgun data supplies the weakening coefficient and the charge time. The
 * effects data supplies visual settings and the hit mark material. All components are created in
 * one pass each time the config is invoked.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.effects.components.ExplosionMarkComponent
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunChargeEffects
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunHitImpactApplier
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunShotEffects
import alternativa.tanks.battle.weapons.types.thunder.components.RailgunSkinShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC

/**
 * Implementing the function type (BattleEntity) -> Unit lets an instance be passed or called
 * wherever an entity-configuring function is expected.
 */
class CommonRailgunConfig(
        val weaponCommonData: WeaponCommonData,
        val railgunCC: RailgunCC,
        val sfxData: RailgunSFXData) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponLifecycle::class) {}
        entity.createComponent(WeaponRecoilEffectComponent::class) {
            init(weaponCommonData.recoilForce)
        }
        entity.createComponent(ShotDustEffectComponent::class) {
            // The 7 here and the 50f below are fixed literals, so they do not change with any of
            // the constructor inputs.
            init(7)
        }
        entity.createComponent(RailgunHitImpactApplier::class) {
            // The impact force comes from the shared weapon data, while the weakening coefficient
            // comes from the railgun-specific data.
            init(weaponCommonData.impactForce, railgunCC.weakeningCoeff)
        }
        entity.createComponent(RailgunChargeEffects::class) {
            // The labelled this@CommonRailgunConfig makes sure the config's sfxData is passed,
            // even if the block's receiver has a member with the same name.
            init(
                    world.effectsTexturesRegistry,
                    railgunCC.chargingTimeMsec,
                    this@CommonRailgunConfig.sfxData)
        }
        entity.createComponent(RailgunShotEffects::class) {
            init(sfxData)
        }
        entity.createComponent(ExplosionMarkComponent::class) {
            init(sfxData.hitMarkMaterial, 50f)
        }
        // These empty blocks create the components without calling any init, unlike the ones
        // above.
        entity.createComponent(RotatingTurretParamsCalculator::class) {}
        entity.createComponent(RailgunSkinShotEffectComponent::class) {}
    }
}
