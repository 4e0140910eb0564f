/*
 * Sets up a battle entity as a stream weapon by attaching lifecycle, effects, sound and
 * turret-rotation components to it. The config object is itself a function of the entity, so it
 * can be handed over as an entity initializer. Range and cone angle come from the FlameThrowerCC,
 * sounds from the StreamWeaponSFXData, and fixed flame geometry from FlamethrowerEffectsParams.
 */
package alternativa.tanks.battle.weapons.types.firebird

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponEffects
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponLifecycle
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponSound
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.battle.weapons.types.firebird.FlamethrowerEffectsParams.FLAME_MUZZLE_OFFSET
import alternativa.tanks.battle.weapons.types.firebird.FlamethrowerEffectsParams.FLAME_MUZZLE_RANDOM_OFFSET
import alternativa.tanks.battle.weapons.types.firebird.FlamethrowerEffectsParams.PARTICLE_END_SIZE
import alternativa.tanks.battle.weapons.types.firebird.FlamethrowerEffectsParams.PARTICLE_START_SIZE
import alternativa.tanks.battle.weapons.types.firebird.FlamethrowerEffectsParams.PLANE_LENGTH
import alternativa.tanks.battle.weapons.types.firebird.FlamethrowerEffectsParams.PLANE_WIDTH
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC

/**
 * Both fields are read on every invoke call, so one instance can configure many entities with the
 * same settings.
 */
class CommonFirebirdConfig(
    @JvmField val flameThrowerCC: FlameThrowerCC,
    @JvmField val sfxData: StreamWeaponSFXData
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // The generic and stream lifecycles take no parameters, so their init blocks are empty.
        entity.createComponent(WeaponLifecycle::class) {}

        entity.createComponent(StreamWeaponLifecycle::class) {}
        // The constant geometry is bundled into a new EffectParams on each call and shared only
        // with the effects component below.
        val effectParams = StreamWeaponGraphicEffect.EffectParams(
            PLANE_WIDTH,
            PLANE_LENGTH,
            PARTICLE_START_SIZE,
            PARTICLE_END_SIZE,
            FLAME_MUZZLE_OFFSET,
            FLAME_MUZZLE_RANDOM_OFFSET
        )
        entity.createComponent(StreamWeaponEffects::class) {
            // The qualified this@CommonFirebirdConfig stops sfxData from resolving to a member of
            // the StreamWeaponEffects receiver inside this lambda.
            init(flameThrowerCC.range, flameThrowerCC.coneAngle, this@CommonFirebirdConfig.sfxData, effectParams)
        }
        // The sound component receives only the shooting sound, not the whole SFX data.
        entity.createComponent(StreamWeaponSound::class) {
            init(sfxData.shootingSound)
        }
        entity.createComponent(RotatingTurretParamsCalculator::class) {}
    }
}
