/*
 * Builds a Terminator weapon on a battle entity by attaching a fixed set of components, each set
 * up from this config's data. Primary-fire parts (hit impact, hit marks, shot and charge effects)
 * use railgun effect data and terminatorCC.primaryCC. Secondary-fire parts (rocket factory, aiming
 * sounds) use rocket launcher effect data and terminatorCC.secondaryCC. Sounds are passed as
 * lambdas, so a component creates its 3D sounds only when it calls them.
 */
package alternativa.tanks.battle.weapons.types.terminator

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.weapons.aiming.components.AimingSoundEffectsComponent
import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.effects.components.ExplosionMarkComponent
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunHitImpactApplier
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketFactory
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorPrimaryChargeEffects
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorPrimaryShotEffects
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorRecoilComponent
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorSecondaryEffects
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import alternativa.tanks.models.weapon.terminator.sfx.TerminatorSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC

/**
 * Acts as a (BattleEntity) -> Unit configurator. rocketMesh comes after the defaulted
 * additionalRocketConfig, so callers that skip that argument must pass rocketMesh by name.
 */
class CommonTerminatorConfig(
    @JvmField val weaponCommonData: WeaponCommonData,
    @JvmField val terminatorCC: TerminatorCC,
    @JvmField val terminatorSfxData: TerminatorSfxData,
    @JvmField val railgunSfxData: RailgunSFXData,
    @JvmField val rocketLauncherSfxData: RocketLauncherSfxData,
    @JvmField val additionalRocketConfig: ((BattleEntity) -> Unit)? = null,
    @JvmField val rocketMesh: Mesh
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponLifecycle>()

        // Primary and secondary fire get separate recoil forces: the shared recoilForce and
        // terminatorCC.secondaryKickback.
        entity.createComponent<TerminatorRecoilComponent> {
            init(
                primaryRecoilForce = weaponCommonData.recoilForce,
                secondaryRecoilForce = terminatorCC.secondaryKickback
            )
        }

        entity.createComponent<ShotDustEffectComponent> {
            init(strength = 7)
        }

        // Primary hits use the shared impactForce together with the primary weakeningCoeff.
        entity.createComponent<RailgunHitImpactApplier> {
            init(
                impactForce = weaponCommonData.impactForce,
                weakeningCoeff = terminatorCC.primaryCC.weakeningCoeff
            )
        }

        entity.createComponent<ExplosionMarkComponent> {
            init(
                material = railgunSfxData.hitMarkMaterial,
                radius = 50f
            )
        }

        // The three providers are positional (servo, opened, closed), so reordering them changes
        // which sound each one supplies.
        entity.createComponent<TerminatorSecondaryEffects> {
            init(
                { world.audio.createSound3D(terminatorSfxData.servoSound) },
                { world.audio.createSound3D(terminatorSfxData.openedSound) },
                { world.audio.createSound3D(terminatorSfxData.closedSound) }
            )
        }

        entity.createComponent<TerminatorPrimaryShotEffects> { init(railgunSfxData) }
        entity.createComponent<TerminatorPrimaryChargeEffects> {
            // The charge duration comes from primaryCC.chargingTimeMsec, and a new charge sound is
            // made from railgunSfxData.sound each time the provider is called.
            init(
                texturesRegistry = railgunSfxData.registry,
                chargeTimeMs = terminatorCC.primaryCC.chargingTimeMsec,
                sfxData = railgunSfxData,
                chargeSoundProvider = { world.audio.createSound3D(railgunSfxData.sound) }
            )
        }

        // Rockets use the same impactForce as the primary hit. The optional additionalRocketConfig
        // is handed through as additionalShellConfig and may be null.
        entity.createComponent<StrikerRocketFactory> {
            init(
                impactForce = weaponCommonData.impactForce,
                rocketLauncherCC = terminatorCC.secondaryCC,
                rocketLauncherSfxData = this@CommonTerminatorConfig.rocketLauncherSfxData,
                rocketMesh = this@CommonTerminatorConfig.rocketMesh,
                additionalShellConfig = additionalRocketConfig
            )
        }

        // Aiming feedback uses the rocket launcher's aiming, aiming-complete and target-lost
        // sounds, in that positional order.
        entity.createComponent<AimingSoundEffectsComponent> {
            init(
                rocketLauncherSfxData.aimingSound,
                rocketLauncherSfxData.aimingCompleteSound,
                rocketLauncherSfxData.targetLostSound
            )
        }

        // Attached without an init call, unlike most components above.
        entity.createComponent<RotatingTurretParamsCalculator>()
    }
}
