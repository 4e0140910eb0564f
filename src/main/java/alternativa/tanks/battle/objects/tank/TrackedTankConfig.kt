/*
 * Attaches the full set of tracked-chassis tank components to a battle entity: the class is a
 * function object, and invoking it on a BattleEntity creates every component in a fixed order. The
 * two speed smoothers are built first, because the same instances go both into their own
 * components and into the TrackedChassis. Physics, hull, effects, splash and engine-sound
 * components follow, then exactly one chassis controller, chosen by isLocal. The companion create
 * derives the hull mass and the explosion sound from HullCommonCC, and the two service delegates
 * are read only on the local branch.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.ServiceDelegate
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.LocalTrackedChassisController
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.RemoteTrackedChassisController
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.SuspensionParams
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisParams
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedTankSoaringChecker
import alternativa.tanks.battle.objects.tank.components.ChassisLockerComponent
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.TankExplosionEffectsComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.WeaponImpactEffectComponent
import alternativa.tanks.battle.objects.tank.enginesounds.TankEngineSoundsController
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.tanks.components.SplashImpactApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.physics.UpVelocityCorrector
import alternativa.tanks.sfx.LightAnimation

import com.minofen.redux.Store

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

import tanks.client.lobby.redux.TOState

/**
 * One config instance holds everything needed to populate a tank entity; it can be invoked on any
 * number of entities, and each call creates a new set of components with shared parameter objects.
 */
class TrackedTankConfig(private val tankDescriptor: TrackedTankDescriptor, private val hullParams: HullParams,
                        private val speedCharacteristics: SpeedCharacteristics, private val chassisParams: TrackedChassisParams,
                        private val explosionData: ExplosionData, private val explosionSound: AudioData,
                        private val explosionLightAnimation: LightAnimation, private val engineCC: EngineCC,
                        private val isLocal: Boolean) : (BattleEntity) -> Unit {
    /**
     * Resolved through the service delegate and read only when isLocal is true, to fetch the
     * inverted backward-moving control setting.
     */
    private val store: Store<TOState> by ServiceDelegate<Store<TOState>>(Store::class, null)

    private val chassisControlSettings: ChassisControlSettings by ServiceDelegate<ChassisControlSettings>(ChassisControlSettings::class, null)

    override fun invoke(entity: BattleEntity) {
        // Both trailing arguments take the configured maxSpeed. This one smoother object is shared
        // by MaxSpeedSmootherComponent and TrackedChassis, so a change made through the component
        // is seen by the chassis.
        val maxSpeedSmoother = SimpleValueSmoother(100.0f, 1000.0f,
                speedCharacteristics.maxSpeed, speedCharacteristics.maxSpeed)
        entity.createComponent(MaxSpeedSmootherComponent::class) { init(maxSpeedSmoother) }
        // Same sharing as above, for turning speed, with turnMaxSpeed in both trailing arguments.
        val maxTurningSpeedSmoother = SimpleValueSmoother(0.3f, 10.0f,
                speedCharacteristics.turnMaxSpeed, speedCharacteristics.turnMaxSpeed)
        entity.createComponent(MaxTurnSpeedSmootherComponent::class) { init(maxTurningSpeedSmoother) }
        // Only the damping coefficient comes from chassisParams; every other SuspensionParams
        // field keeps its default.
        val suspensionParams = SuspensionParams(dampingCoeff = chassisParams.damping)
        entity.createComponent(HullComponent::class) { init(tankDescriptor.turretMountPoint, tankDescriptor.ultimateOriginPoint) }
        // Must come after both smoothers exist, since it receives the same instances rather than
        // copies.
        entity.createComponent(TrackedChassis::class) {
            init(speedCharacteristics, suspensionParams, maxSpeedSmoother, maxTurningSpeedSmoother)
        }
        entity.createComponent(ChassisLockerComponent::class) {}
        entity.createComponent(UpVelocityCorrector::class) {}
        entity.createComponent(TankPhysicsComponent::class) { init(hullParams, tankDescriptor) }
        entity.createComponent(WeaponImpactEffectComponent::class) {}
        // The this@ qualifier makes explosionData refer to the config's property rather than to
        // any member of the component that is the lambda's receiver.
        entity.createComponent(TankExplosionEffectsComponent::class) { init(this@TrackedTankConfig.explosionData, explosionLightAnimation, explosionSound) }
        entity.createComponent(SplashImpactApplier::class) {}

        entity.createComponent(TankEngineSoundsController::class) { init(engineCC, isLocal) }
        entity.createComponent(TrackedTankSoaringChecker::class) {}
        // Exactly one controller is attached. The inverted backward-moving flag is read from store
        // state once, at creation, so a later settings change does not reach an existing
        // controller through this code.
        if (isLocal) {
            entity.createComponent(LocalTrackedChassisController::class) {
                init(chassisControlSettings, store.state.settings.controlsSettings.inversedBackwardMoving)
            }
        } else {
            entity.createComponent(RemoteTrackedChassisController::class) {}
        }
    }

    companion object {
        /**
         * Builds HullParams from the hull mass alone and uses the hull's death-sound audio data as
         * the explosion sound; every other argument is passed through unchanged.
         */
        fun create(tankDescriptor: TrackedTankDescriptor, hullCommonCC: HullCommonCC,
                   speedCharacteristics: SpeedCharacteristics, chassisParams: TrackedChassisParams, explosionData: ExplosionData,
                   explosionLightAnimation: LightAnimation, engineCC: EngineCC, isLocal: Boolean): TrackedTankConfig =
                TrackedTankConfig(tankDescriptor, HullParams(hullCommonCC.mass), speedCharacteristics,
                        chassisParams, explosionData, hullCommonCC.deathSound.audioData,
                        explosionLightAnimation, engineCC, isLocal)
    }
}
