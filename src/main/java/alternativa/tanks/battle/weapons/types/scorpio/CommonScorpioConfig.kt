/*
 * Equips a BattleEntity as a Scorpio weapon by creating and initializing a fixed set of components
 * on it each time the config is invoked. All inputs come from the constructor: the 3DS resource,
 * shared weapon data, primary distance weakening, Scorpio parameters, sound and effect data, the
 * rocket mesh and the isLocal flag. The two optional lambdas, null by default, go unchanged to the
 * shell and rocket factories.
 */
package alternativa.tanks.battle.weapons.types.scorpio

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.ShotSoundComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioMeshShotEffectsComponent
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioPrimaryMuzzleShotEffectComponent
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioPrimaryShellFactory
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioRecoilComponent
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioRocketBarrelsComponent
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioRocketFactory
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioSalvoShotSoundEffects
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioSecondaryShotEffectComponent
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC

/**
 * Implements the function type (BattleEntity) -> Unit, so one config object can be passed wherever
 * an entity initializer is expected.
 */
class CommonScorpioConfig(
    @JvmField val resource3ds: Tanks3DSResource,
    @JvmField val commonData: WeaponCommonData,
    @JvmField val primaryDistanceWeakening: DistanceWeakening,
    @JvmField val scorpioData: ScorpioCC,
    @JvmField val scorpioSfxData: ScorpioSfxData,
    @JvmField val rocketMesh: Mesh,
    @JvmField val additionalShellConfig: ( (BattleEntity).() -> Unit)? = null,
    @JvmField val additionalRocketConfig: ((BattleEntity).() -> Unit)? = null,
    @JvmField val isLocal: Boolean
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        // Inside with(entity) every createComponent call attaches to this entity, and each
        // trailing block runs init on the component just created.
        with(entity) {
            createComponent<WeaponLifecycle>()
            createComponent<ScorpioRocketBarrelsComponent> { init(resource3ds) }
            // The secondary kickback is multiplied by 5.0e6 before use, so a kickback of 2 reaches
            // the recoil component as 1.0e7, while the primary recoil force is passed unscaled.
            createComponent<ScorpioRecoilComponent> { init(commonData.recoilForce, scorpioData.secondaryWeaponKickback * 5.0e6f) }
            createComponent<ShotSoundComponent> { init(scorpioSfxData.primaryData.shotSound, isLocal) }
            createComponent<ShotDustEffectComponent> { init(3) }
            // The third rocket sound is appended after the launcher's shot sounds, so two shot
            // sounds become a three-entry list.
            createComponent<ScorpioSalvoShotSoundEffects> { init(scorpioSfxData.secondaryData.rocketLauncherSfxData.shotSounds + scorpioSfxData.secondaryData.thirdRocketShotSound, SALVO_VOLUME) }
            createComponent<ScorpioPrimaryMuzzleShotEffectComponent> { init(scorpioSfxData) }
            createComponent<ScorpioMeshShotEffectsComponent> { init(scorpioSfxData.secondaryData.servoSound, scorpioSfxData.secondaryData.openedSound, scorpioSfxData.secondaryData.closedSound) }
            createComponent<RotatingTurretParamsCalculator>()
            // with(this@CommonScorpioConfig) adds the config as an extra implicit receiver for
            // this init call; a null additionalShellConfig is passed as is.
            createComponent<ScorpioPrimaryShellFactory> { with(this@CommonScorpioConfig) { init(scorpioData, scorpioSfxData, primaryDistanceWeakening, commonData.impactForce, additionalShellConfig) } }
            createComponent<ScorpioRocketFactory> { with(this@CommonScorpioConfig) { init(scorpioData.secondaryImpactForce, scorpioData, scorpioSfxData, rocketMesh, additionalRocketConfig) } }
            createComponent<ScorpioSecondaryShotEffectComponent> { init(resource3ds, scorpioSfxData.secondaryData.rocketLauncherSfxData) }
        }
    }

    companion object {
        const val SALVO_VOLUME = 0.3f
    }
}
