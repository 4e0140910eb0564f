/*
 * Equips a battle entity as a machine gun. Invoking the config creates lifecycle, spinner,
 * barrel-rotation, gyroscope, effects, recoil and turret-parameter components on the entity, then
 * an optional splash component, and last the shell factory. Every init call reads only values held
 * in this config, so one instance can set up any number of entities.
 */
package alternativa.tanks.battle.weapons.types.machinegun.configs

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.SplashImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponLifecycle
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunBarrelRotationEffect
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunGyroscope
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunShellFactory
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunSpinner
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunEffects
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

/**
 * Because the config is itself a function of BattleEntity, it can be passed wherever an entity
 * setup lambda is expected.
 */
class CommonMachineGunConfig(
        @JvmField val commonData: WeaponCommonData,
        @JvmField val distanceWeakening: DistanceWeakening,
        @JvmField val splashParams: SplashParams?,
        @JvmField val machineGunCC: MachineGunCC,
        @JvmField val sfx: MachineGunSFXData,
        @JvmField val reloadTimeMs: DiscreteShotCharacteristics,
        @JvmField val additionalShellConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {

    /**
     * Runs with the entity as receiver, so each createComponent call is made on that entity, in
     * the order written.
     */
    override fun invoke(entity: BattleEntity) {
        with(entity) {
            createComponent<WeaponLifecycle>()
            createComponent<StreamWeaponLifecycle>()
            createComponent<MachineGunSpinner> { init(machineGunCC) }
            createComponent<MachineGunBarrelRotationEffect> { init(reloadTimeMs) }
            createComponent<MachineGunGyroscope>()
            createComponent<MachineGunEffects> { init(machineGunCC, sfx) }
            createComponent<WeaponRecoilEffectComponent> { init(commonData.recoilForce) }
            createComponent<RotatingTurretParamsCalculator>()

            // Splash is optional. With a null splashParams the entity gets no
            // SplashImpactComponent, but distanceWeakening still reaches the shell factory below.
            if (splashParams != null) {
                // The null check just above makes the non-null assertion hold.
                createComponent<SplashImpactComponent> { with(this@CommonMachineGunConfig) { init(splashParams!!, distanceWeakening) } }
            }

            // The shell factory gets impactForce and additionalShellConfig, which is null unless
            // the caller supplied one.
            createComponent<MachineGunShellFactory> { with(this@CommonMachineGunConfig) {
                init(
                        machineGunCC,
                        sfx,
                        distanceWeakening,
                        commonData.impactForce,
                        additionalShellConfig
                )
            } }
        }
    }
}
