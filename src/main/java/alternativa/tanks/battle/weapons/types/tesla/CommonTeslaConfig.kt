/*
 * Sets up the parts shared by every tesla weapon. When it is invoked with a battle entity, it
 * creates the lifecycle, recoil, shot dust, hit impact, spark effect and turret rotation
 * components. Recoil and impact take their values from the common weapon data, and the spark
 * effects take the lightning texture.
 */
package alternativa.tanks.battle.weapons.types.tesla

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunHitImpactApplier
import alternativa.tanks.battle.weapons.types.tesla.components.TelsaSparkEffectsComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaCC

/**
 * Because it implements (BattleEntity) -> Unit, an instance can be passed anywhere a function of
 * that type is expected and called like one.
 */
class CommonTeslaConfig(
        private val weaponCommonData: WeaponCommonData,
        private val teslaCC: TeslaCC,
        private val lightningTexture: GLTexture
) : (BattleEntity) -> Unit {
    
    /**
     * Each call creates these components in the order shown. The dust effect gets a fixed 7, and
     * the impact applier gets weaponCommonData.impactForce with a fixed second argument of 0.5.
     */
    override fun invoke(entity: BattleEntity) {
        entity.apply {
            createComponent(WeaponLifecycle::class) {}
            createComponent(WeaponRecoilEffectComponent::class) { init(weaponCommonData.recoilForce) }
            createComponent(ShotDustEffectComponent::class) { init(7) }
            createComponent(RailgunHitImpactApplier::class) { init(weaponCommonData.impactForce, 0.5f); }
            createComponent(TelsaSparkEffectsComponent::class) { init(lightningTexture) }
            createComponent(RotatingTurretParamsCalculator::class) { }
        }
    }
}
