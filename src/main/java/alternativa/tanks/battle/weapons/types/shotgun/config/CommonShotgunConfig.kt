/*
 * Builds a shotgun weapon on a battle entity by attaching its components. The class is itself a
 * function of BattleEntity, so callers apply an instance to an entity. Invoke then creates each
 * component with values held in the constructor: common weapon data, distance weakening, shot
 * sound and effects, the pellet direction calculator and the local flag.
 */
package alternativa.tanks.battle.weapons.types.shotgun.config

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunShotEffectsComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC

class CommonShotgunConfig(
    @JvmField val commonData: WeaponCommonData,
    @JvmField val distanceWeakening: DistanceWeakening,
    @JvmField val sfx: ShotgunSFXCC,
    @JvmField val pelletDirectionCalculator: PelletDirectionCalculator,
    @JvmField val isLocal: Boolean
) : (BattleEntity) -> Unit {

    /**
     * Components without an init block are created with no arguments, and the rest take their
     * settings from the config fields.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()
        entity.createComponent<WeaponRecoilEffectComponent> { init(commonData.recoilForce) }
        entity.createComponent<TargetHitImpactComponent> { init(commonData.impactForce, distanceWeakening) }
        entity.createComponent<ShotDustEffectComponent> { init(7) }
        entity.createComponent<ShotSoundComponent> { init(sfx.shotSound.audioData, isLocal) }
        entity.createComponent<ShotgunShotEffectsComponent> {
            // The qualified this points at the config's fields rather than any same-named members
            // of the component receiver. The weakening distance is the same object the hit-impact
            // component above receives.
            init(this@CommonShotgunConfig.pelletDirectionCalculator, distanceWeakening.distance, this@CommonShotgunConfig.sfx)
        }
        entity.createComponent<RotatingTurretParamsCalculator>()
        entity.createComponent<WeaponBuffCooldown> { init(commonData.buffShotCooldownMs) }
    }
}
