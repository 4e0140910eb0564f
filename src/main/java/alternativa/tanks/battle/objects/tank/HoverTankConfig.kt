/*
 * Attaches the full set of battle components for a hover-chassis tank to a BattleEntity. The
 * companion's create builds a config from server-side hull and engine data, and the instance is
 * then invoked on an entity, like a function, to create each component in turn. Invoking it
 * creates two speed smoothers and shares each instance between its own component and the
 * HoverChassis. The isLocal flag picks whether a local or a remote chassis controller is added,
 * and it is also passed to the engine sounds.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.ServiceDelegate
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassis
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisParams
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.LocalHoverChassisController
import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.RemoteHoverChassisController
import alternativa.tanks.battle.objects.tank.components.ChassisLockerComponent
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.TankExplosionEffectsComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.WeaponImpactEffectComponent
import alternativa.tanks.battle.objects.tank.enginesounds.TankEngineSoundsController
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.tanks.components.SplashImpactApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.physics.UpVelocityCorrector
import alternativa.tanks.sfx.LightAnimation
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

/**
 * Implementing Function1 lets an instance be invoked directly on a BattleEntity, so it can be
 * passed wherever a one-argument entity initializer is accepted.
 */
class HoverTankConfig : Function1<BattleEntity, Unit> {
    private val chassisControlSettings: ChassisControlSettings by ServiceDelegate(ChassisControlSettings::class, null)
    private val tankDescriptor: HoverTankDescriptor
    private val hullParams: HullParams
    private val speedCharacteristics: SpeedCharacteristics
    private val chassisParams: HoverChassisParams
    private val explosionData: ExplosionData
    private val explosionSound: AudioData
    private val explosionLightAnimation: LightAnimation
    private val engineCC: EngineCC
    /**
     * Chooses between the local and remote chassis controllers in invoke and is passed on to the
     * engine sound controller.
     */
    private val isLocal: Boolean

    /**
     * Only stores its arguments; when built through create, explosionSound is the hull's death
     * sound and hullParams holds the hull mass.
     */
    constructor(tankDescriptor: HoverTankDescriptor, hullParams: HullParams, speedCharacteristics: SpeedCharacteristics, chassisParams: HoverChassisParams, explosionData: ExplosionData, explosionSound: AudioData, explosionLightAnimation: LightAnimation, engineCC: EngineCC, isLocal: Boolean) {
        this.tankDescriptor = tankDescriptor
        this.hullParams = hullParams
        this.speedCharacteristics = speedCharacteristics
        this.chassisParams = chassisParams
        this.explosionData = explosionData
        this.explosionSound = explosionSound
        this.explosionLightAnimation = explosionLightAnimation
        this.engineCC = engineCC
        this.isLocal = isLocal
    }

    /**
     * Each call creates new smoother objects, so tanks configured by the same instance never share
     * smoothing state.
     */
    override fun invoke(battleTank: BattleEntity) {
        // Both speed values start from the configured maximum; this same object goes to
        // MaxSpeedSmootherComponent and to HoverChassis, so changes made through the component
        // reach the chassis.
        val maxSpeedSmoother = SimpleValueSmoother(100.0f, 1000.0f, speedCharacteristics.maxSpeed, speedCharacteristics.maxSpeed)
        battleTank.createComponent(MaxSpeedSmootherComponent::class) { init(maxSpeedSmoother) }
        // Same sharing pattern as the speed smoother, but for turn speed and with its own
        // constants.
        val maxTurnSpeedSmoother = SimpleValueSmoother(0.3f, 10.0f, speedCharacteristics.turnMaxSpeed, speedCharacteristics.turnMaxSpeed)
        battleTank.createComponent(MaxTurnSpeedSmootherComponent::class) { init(maxTurnSpeedSmoother) }
        battleTank.createComponent(HullComponent::class) { init(tankDescriptor.turretMountPoint, tankDescriptor.ultimateOriginPoint) }
        // Must come after both smoothers exist, because the chassis is given the exact instances
        // held by the two smoother components.
        battleTank.createComponent(HoverChassis::class) { init(speedCharacteristics, chassisParams, maxSpeedSmoother, maxTurnSpeedSmoother) }
        battleTank.createComponent(ChassisLockerComponent::class) {}
        battleTank.createComponent(UpVelocityCorrector::class) {}
        battleTank.createComponent(TankPhysicsComponent::class) { init(hullParams, tankDescriptor) }
        battleTank.createComponent(WeaponImpactEffectComponent::class) {}
        // The qualifier makes explosionData resolve to this config's property instead of a name in
        // the lambda's receiver scope.
        battleTank.createComponent(TankExplosionEffectsComponent::class) { init(this@HoverTankConfig.explosionData, explosionLightAnimation, explosionSound) }
        battleTank.createComponent(SplashImpactApplier::class) {}
        battleTank.createComponent(TankEngineSoundsController::class) { init(engineCC, isLocal) }
        // Exactly one chassis controller is created per tank: the local one when isLocal is true,
        // otherwise the remote one.
        if (isLocal) {
            // The camera-relative movement flag from the chassis params is given only to the local
            // controller.
            battleTank.createComponent(LocalHoverChassisController::class) { init(chassisParams.isMoveCameraRelative) }
        } else {
            battleTank.createComponent(RemoteHoverChassisController::class) {}
        }
    }

    companion object {
        /**
         * Derives the two constructor inputs the caller doesn't supply directly: HullParams from
         * the hull mass and the explosion sound from the hull's death sound.
         */
        fun create(tankDescriptor: HoverTankDescriptor, hullCommonCC: HullCommonCC, speedCharacteristics: SpeedCharacteristics, chassisParams: HoverChassisParams, explosionData: ExplosionData, explosionLightAnimation: LightAnimation, engineCC: EngineCC, isLocal: Boolean): HoverTankConfig {
            val params = HullParams(hullCommonCC.mass)
            return HoverTankConfig(tankDescriptor, params, speedCharacteristics, chassisParams, explosionData, hullCommonCC.deathSound.audioData, explosionLightAnimation, engineCC, isLocal)
        }
    }
}
