/*
 * Sets up a Gauss weapon entity: invoking the config on a BattleEntity creates and initialises
 * every component the weapon needs, all fed from the sound and effect data, common weapon data,
 * distance weakening and GaussCC settings held here. Because the class is itself a (BattleEntity)
 * -> Unit, it can be handed on wherever an entity setup function is expected.
 */
package alternativa.tanks.battle.weapons.types.gauss

import alternativa.tanks.battle.weapons.aiming.components.AimingSoundEffectsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.gauss.components.GaussShellFactory
import alternativa.tanks.battle.weapons.types.gauss.components.GaussAntennaEffectComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussPowerShotComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussPowerShotEffectsComponent
import alternativa.tanks.battle.weapons.types.gauss.components.MuzzleShotEffectComponent
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussMuzzleEffect
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.battle.weapons.types.thunder.components.GaussPowerUltraSkinShotEffectComponent
import alternativa.tanks.battle.weapons.types.thunder.components.GaussUltraSkinShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.splash.toSplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

class CommonGaussConfig(
    val sfxData: GaussSfxData,
    val weaponCommonData: WeaponCommonData,
    val distanceWeakening: DistanceWeakening,
    val gaussCC: GaussCC,
    val additionalShellConfig: ((BattleEntity) -> Unit)? = null,
    val isLocal: Boolean
): (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        // The secondary splash settings are converted once, before any component is created, and
        // only the power-shot component receives them.
        val params = gaussCC.secondarySplashParams.toSplashParams()
        entity.createComponent<WeaponLifecycle>()
        entity.createComponent<WeaponRecoilEffectComponent> { init(weaponCommonData.recoilForce) }
        entity.createComponent<RotatingTurretParamsCalculator>()
        // The GunParamsCalculator is fetched from the entity as this component is set up, so one
        // must already be registered on it by this point.
        entity.createComponent<MuzzleShotEffectComponent> { init(GaussMuzzleEffect(sfxData, entity.getComponent(GunParamsCalculator::class)), sfxData.primaryShotLightAnimation) }
        // The config is brought in as a receiver around init, and additionalShellConfig, which may
        // be null, is passed on as optional extra setup for shells.
        entity.createComponent<GaussShellFactory> { with(this@CommonGaussConfig) { init(gaussCC, sfxData, distanceWeakening, weaponCommonData.impactForce, additionalShellConfig) } }
        // isLocal is handed to the shot sound, so sound setup can differ between the local
        // player's weapon and others.
        entity.createComponent<ShotSoundComponent> { init(sfxData.primaryShotSound, isLocal) }
        // The this@CommonGaussConfig qualifier makes sure the config's own field is used, not a
        // same-named member of the component whose scope the block runs in.
        entity.createComponent<GaussAntennaEffectComponent> { init(this@CommonGaussConfig.sfxData) }
        entity.createComponent<GaussPowerShotComponent> { init(this@CommonGaussConfig.gaussCC, params) }
        entity.createComponent<GaussPowerShotEffectsComponent> { init(sfxData) }
        entity.createComponent<AimingSoundEffectsComponent> { init(sfxData.startAimingSound, sfxData.targetLockSound, sfxData.targetLostSound) }
        entity.createComponent<GaussUltraSkinShotEffectComponent>()
        entity.createComponent<GaussPowerUltraSkinShotEffectComponent>()
    }
}
