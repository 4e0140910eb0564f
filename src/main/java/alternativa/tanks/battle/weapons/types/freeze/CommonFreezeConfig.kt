/*
 * Equips a freeze weapon's entity when this config is called as a function on it. The call creates
 * lifecycle, stream effect, sound and turret parameter components. FreezeCC gives the damage area
 * range and cone angle, the SFX data gives effect and sound data, and FreezeEffectsParams gives
 * the fixed effect sizes.
 */
package alternativa.tanks.battle.weapons.types.freeze

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponEffects
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponSound
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC

class CommonFreezeConfig(
  @JvmField val freezeCC: FreezeCC,
  @JvmField val sfxData: StreamWeaponSFXData
) : (BattleEntity) -> Unit {

  override fun invoke(entity: BattleEntity) {
    // Empty lambdas create a component without any further setup.
    entity.createComponent<WeaponLifecycle> {

    }
    entity.createComponent<StreamWeaponLifecycle> {

    }
    val params = StreamWeaponGraphicEffect.EffectParams(
      FreezeEffectsParams.PLANE_WIDTH,
      FreezeEffectsParams.PLANE_LENGTH,
      FreezeEffectsParams.PARTICLE_START_SIZE,
      FreezeEffectsParams.PARTICLE_END_SIZE,
      FreezeEffectsParams.PARTICLE_MUZZLE_OFFSET,
      FreezeEffectsParams.PARTICLE_MUZZLE_RANDOM_OFFSET
    )
    entity.createComponent<StreamWeaponEffects> {
      // The qualified this names the config's sfxData, since the lambda's receiver is the new
      // component. The damage range and cone size the visual stream.
      init(freezeCC.damageAreaRange, freezeCC.damageAreaConeAngle, this@CommonFreezeConfig.sfxData, params)
    }
    entity.createComponent<StreamWeaponSound> {
      // Only the shooting sound is passed from the SFX data.
      init(sfxData.shootingSound)
    }
    entity.createComponent<RotatingTurretParamsCalculator> {

    }
  }

}
