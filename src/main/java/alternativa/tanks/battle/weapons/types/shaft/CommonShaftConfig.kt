/*
 * Attaches the Shaft weapon's components to a BattleEntity when invoked, each initialised from the
 * values given to the constructor. Common weapon data supplies recoil and impact force,
 * ShaftSFXData feeds the shot sound, muzzle and hit effects, and ShaftCC configures both the
 * turret rotation speed controller and the aimed hit applier.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.TargetHitImpactComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimedHitApplier
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftHitEffects
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftMuzzleEffects
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftTurretRotationSpeedController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class CommonShaftConfig(
        private val weaponCommonData: WeaponCommonData,
        private val distanceWeakening: DistanceWeakening,
        private val shaftCC: ShaftCC,
        private val shaftSFXData: ShaftSFXData,
        private val isLocal: Boolean
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // The lifecycle and the turret params calculator are created without an init block, so
        // they receive none of the config's values.
        entity.createComponent<WeaponLifecycle>()
        entity.createComponent<WeaponRecoilEffectComponent> {
            init(weaponCommonData.recoilForce) }
        entity.createComponent<ShotSoundComponent> {
            // isLocal is passed only to the shot sound component.
            init(shaftSFXData.shotSound, isLocal) }
        entity.createComponent<ShaftMuzzleEffects> {
            init(shaftSFXData) }
        entity.createComponent<ShaftHitEffects> {
            init(shaftSFXData) }
        entity.createComponent<ShaftTurretRotationSpeedController> {
            // The qualified this makes the argument the config's own shaftCC rather than any
            // like-named member of the component receiver.
            init(this@CommonShaftConfig.shaftCC) }
        entity.createComponent<TargetHitImpactComponent> {
            init(weaponCommonData.impactForce, distanceWeakening) }
        // The same impact force goes to two components: it is paired with distance weakening for
        // target hits and with ShaftCC for aimed hits.
        entity.createComponent<ShaftAimedHitApplier> {
            init(weaponCommonData.impactForce, shaftCC) }
        entity.createComponent<RotatingTurretParamsCalculator>()
    }
}
