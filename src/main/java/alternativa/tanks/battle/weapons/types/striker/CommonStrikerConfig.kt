/*
 * Assembles a Striker weapon. As a (BattleEntity) -> Unit function, invoking it creates and
 * configures the weapon's components on the given entity from the data held in the config. Each
 * createComponent block calls init on the new component with values from the common weapon data,
 * the rocket launcher parameters and its sound and effect data.
 */
package alternativa.tanks.battle.weapons.types.striker

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.weapons.aiming.components.AimingSoundEffectsComponent
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketFactory
import alternativa.tanks.battle.weapons.types.striker.components.StrikerShotSoundEffects
import alternativa.tanks.battle.weapons.types.striker.components.StrikerUltraShotEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class CommonStrikerConfig(
        val weaponCommonData: WeaponCommonData,
        val rocketLauncherCC: RocketLauncherCC,
        val rocketLauncherSfxData: RocketLauncherSfxData,
        val resource: Tanks3DSResource,
        val rocketMesh: Mesh,
        val additionalRocketConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()
        entity.createComponent<StrikerRocketFactory> {
            // with makes the config the innermost receiver, so these names resolve to the config's
            // properties and not to same-named members of the factory.
            with(this@CommonStrikerConfig) { init(
                    weaponCommonData.impactForce, rocketLauncherCC, rocketLauncherSfxData,
                    rocketMesh, additionalRocketConfig
            ) }
        }
        entity.createComponent<WeaponRecoilEffectComponent> {
            // Recoil strength comes from the common data's recoilForce, while the rocket factory
            // takes its impactForce.
            init(weaponCommonData.recoilForce)
        }
        entity.createComponent<StrikerShotSoundEffects> {
            init(rocketLauncherSfxData.shotSounds)
        }
        entity.createComponent<AimingSoundEffectsComponent> {
            init(
                    rocketLauncherSfxData.aimingSound,
                    rocketLauncherSfxData.aimingCompleteSound,
                    rocketLauncherSfxData.targetLostSound
            )
        }
        entity.createComponent<ShotDustEffectComponent> {
            init(1)
        }
        entity.createComponent<RotatingTurretParamsCalculator>()
        entity.createComponent<StrikerUltraShotEffectComponent> {
            // The ultra shot effect is the only component given the 3DS resource.
            init(resource, rocketLauncherSfxData)
        }
    }
}
