/*
 * Sets up the battle client when its bundle starts. start keeps the OSGi container and puts the
 * battle services into it. It then registers two wire codecs with the protocol service and fills
 * the model registry with one new instance of each battle model. The container is stored in a
 * field first because the three private helpers read it from there instead of taking it as an
 * argument. The work runs in the order services, then codecs, then models, and this class has no
 * code that removes anything start adds.
 */
package alternativa.init

import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import alternativa.protocol.IProtocol
import alternativa.tanks.battle.weapons.aimassist.AimAssistModel
import alternativa.tanks.battle.weapons.locking.WeaponLockingModel
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.battle.weapons.types.artillery.models.rotation.ArtilleryElevatingBarrelModel
import alternativa.tanks.battle.weapons.types.artillery.models.rotation.ArtilleryRotatingTurretModel
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxModel
import alternativa.tanks.battle.weapons.types.gauss.models.GaussModel
import alternativa.tanks.battle.weapons.types.gauss.models.GaussSfxModel
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunModel
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSFXModel
import alternativa.tanks.battle.weapons.types.shotgun.models.ShotgunAimingModel
import alternativa.tanks.battle.weapons.types.shotgun.models.ShotgunModel
import alternativa.tanks.battle.weapons.types.shotgun.models.ShotgunSFXModel
import alternativa.tanks.input.Input
import alternativa.tanks.models.battle.ar.ArmsRaceModel
import alternativa.tanks.models.battle.ar.BattleARModel
import alternativa.tanks.models.battle.assault.AssaultModel
import alternativa.tanks.models.battle.battlefield.BattlefieldModel
import alternativa.tanks.models.battle.battlefield.billboard.BillboardsModel
import alternativa.tanks.models.battle.battlefield.billboard.billboardimage.BillboardImageModel
import alternativa.tanks.models.battle.battlefield.meteors.MeteorStormModel
import alternativa.tanks.models.battle.battlefield.mine.BattleMinesModel
import alternativa.tanks.models.battle.battlefield.parachute.DroneParachuteModel
import alternativa.tanks.models.battle.ctf.CTFModel
import alternativa.tanks.models.battle.debug.BattleDebugModel
import alternativa.tanks.models.battle.dm.BattleDMModel
import alternativa.tanks.models.battle.facilities.BattleFacilitiesModel
import alternativa.tanks.models.battle.juggernaut.BattleJGRModel
import alternativa.tanks.models.battle.juggernaut.JuggernautModel
import alternativa.tanks.models.battle.locking.BattleLockingModel
import alternativa.tanks.models.battle.pointbased.PointBasedBattleModel
import alternativa.tanks.models.battle.rugby.BallExplosionModel
import alternativa.tanks.models.battle.rugby.RugbyModel
import alternativa.tanks.models.battle.spawn.SpawnProtectionModel
import alternativa.tanks.models.battle.spectators.SpectatorsModel
import alternativa.tanks.models.battle.startdelay.BattleStartDelayModel
import alternativa.tanks.models.battle.statistics.MemoryStatisticsModel
import alternativa.tanks.models.battle.statistics.PerformanceCollectorModel
import alternativa.tanks.models.battle.statistics.targetingmode.TargetingStatisticsModel
import alternativa.tanks.models.battle.tar.BattleTARModel
import alternativa.tanks.models.battle.tdm.BattleTDMModel
import alternativa.tanks.models.battle.tjr.BattleTJRModel
import alternativa.tanks.models.battle.tjr.TeamJuggernautModel
import alternativa.tanks.models.bonus.battlefield.BattlefieldBonusesModel
import alternativa.tanks.models.bonus.bonuslight.BonusLightModel
import alternativa.tanks.models.bonus.common.BonusCommonModel
import alternativa.tanks.models.bonus.gold.BattleGoldBonusesModel
import alternativa.tanks.models.bonus.goldbonus.GoldBonusesModel
import alternativa.tanks.models.bonus.notification.BonusNotificationModel
import alternativa.tanks.models.bonus.randomgold.notification.RandomGoldBonusTakeModel
import alternativa.tanks.models.bonus.region.BonusRegionsModel
import alternativa.tanks.models.bot.BattleBotControlModel
import alternativa.tanks.models.bot.BotNavigationModel
import alternativa.tanks.models.coloradjust.ColorAdjustModel
import alternativa.tanks.models.continuebattle.ContinueBattleModel
import alternativa.tanks.models.domination.DominationModel
import alternativa.tanks.models.domination.cp.ControlPointsModel
import alternativa.tanks.models.domination.sge.SiegeModel
import alternativa.tanks.models.drone.AutoSupplyRestrictionModel
import alternativa.tanks.models.drone.CrisisSoundModel
import alternativa.tanks.models.drone.DroneExplosionModel
import alternativa.tanks.models.drone.DroneIndicatorModel
import alternativa.tanks.models.drone.DroneSFXModel
import alternativa.tanks.models.effects.activeafetrdeath.ActiveAfterDeathModel
import alternativa.tanks.models.effects.description.EffectDescriptionModel
import alternativa.tanks.models.effects.durationTime.DurationModel
import alternativa.tanks.models.effects.effectlevel.EffectLevelModel
import alternativa.tanks.models.latency.LatencyModel
import alternativa.tanks.models.map.BattleMapModel
import alternativa.tanks.models.mapbonuslight.MapBonusLightModel
import alternativa.tanks.models.moderation.BattleModerationModel
import alternativa.tanks.models.performance.PerformanceModel
import alternativa.tanks.models.radar.RadarModel
import alternativa.tanks.models.sfx.colortransform.ColorTransformModel
import alternativa.tanks.models.sfx.effectsfx.TankEffectSFXModel
import alternativa.tanks.models.sfx.smoke.HullSmokeModel
import alternativa.tanks.models.tank.TankModel
import alternativa.tanks.models.tank.armor.SimpleArmorModel
import alternativa.tanks.models.tank.armor.chassis.HoverChassisModel
import alternativa.tanks.models.tank.armor.chassis.TrackedChassisModel
import alternativa.tanks.models.tank.bossstate.BossStateModel
import alternativa.tanks.models.tank.codec.TankStateCommandCodec
import alternativa.tanks.models.tank.configuration.TankConfigurationModel
import alternativa.tanks.models.tank.crit.TankCritModel
import alternativa.tanks.models.tank.damageindicator.DamageIndicatorModel
import alternativa.tanks.models.tank.engine.EngineModel
import alternativa.tanks.models.tank.explosion.TankExplosionModel
import alternativa.tanks.models.tank.gearscore.BattleGearScoreModel
import alternativa.tanks.models.tank.hullcommon.HullCommonModel
import alternativa.tanks.models.tank.jamming.TankJammingModel
import alternativa.tanks.models.tank.rankup.TankRankUpEffectModel
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitModel
import alternativa.tanks.models.tank.remoteupdating.RemoteTankStateUpdatingModel
import alternativa.tanks.models.tank.spawn.TankSpawnerModel
import alternativa.tanks.models.tank.speedcharacteristics.SpeedCharacteristicsModel
import alternativa.tanks.models.tank.status.StatusEffectBattleModel
import alternativa.tanks.models.tank.status.StatusEffectUserModel
import alternativa.tanks.models.tank.suicude.SuicideModel
import alternativa.tanks.models.tank.temperature.TankTemperatureModel
import alternativa.tanks.models.tank.turnover.TankTurnOverModel
import alternativa.tanks.models.tank.ultimate.DeferredOverdriveModel
import alternativa.tanks.models.tank.ultimate.UltimateModel
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateModel
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateProjectileModel
import alternativa.tanks.models.tank.ultimate.crusader.CrusaderTankHitModel
import alternativa.tanks.models.tank.ultimate.crusader.CrusaderUltimateProjectileModel
import alternativa.tanks.models.tank.ultimate.dictator.DictatorUltimateModel
import alternativa.tanks.models.tank.ultimate.hopper.HopperUltimateModel
import alternativa.tanks.models.tank.ultimate.hornet.HornetUltimateModel
import alternativa.tanks.models.tank.ultimate.hunter.HunterUltimateModel
import alternativa.tanks.models.tank.ultimate.hunter.TankStunModel
import alternativa.tanks.models.tank.ultimate.juggernaut.JuggernautUltimateModel
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateModel
import alternativa.tanks.models.tank.ultimate.nuclearrecharge.NuclearRechargeModel
import alternativa.tanks.models.tank.ultimate.paladin.PaladinAuraVisualModel
import alternativa.tanks.models.tank.ultimate.supercharge.TankSuperchargeModel
import alternativa.tanks.models.tank.ultimate.viking.VikingUltimateModel
import alternativa.tanks.models.teamlight.TeamLightModel
import alternativa.tanks.models.timechecker.TimeCheckerModel
import alternativa.tanks.models.ultimate.CommonFacilityModel
import alternativa.tanks.models.ultimate.FacilitySphericalZoneModel
import alternativa.tanks.models.ultimate.hornet.BattleUltimateRadarModel
import alternativa.tanks.models.ultimate.titan.TitanUltimateGeneratorModel
import alternativa.tanks.models.ultimate.wasp.WaspUltimateBombModel
import alternativa.tanks.models.weapon.angles.verticals.WeaponVerticalAnglesModel
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAimingModel
import alternativa.tanks.models.weapon.bonk.BonkWeaponModel
import alternativa.tanks.models.weapon.common.WeaponCommonModel
import alternativa.tanks.models.weapon.flamethrower.FlamethrowerModel
import alternativa.tanks.models.weapon.flamethrower.FlamethrowerSFXModel
import alternativa.tanks.models.weapon.freeze.FreezeModel
import alternativa.tanks.models.weapon.freeze.FreezeSFXModel
import alternativa.tanks.models.weapon.isis.IsisModel
import alternativa.tanks.models.weapon.isis.IsisSFXModel
import alternativa.tanks.models.weapon.laser.LaserPointerModel
import alternativa.tanks.models.weapon.railgun.RailgunModel
import alternativa.tanks.models.weapon.railgun.RailgunSFXModel
import alternativa.tanks.models.weapon.ricochet.RicochetModel
import alternativa.tanks.models.weapon.ricochet.RicochetSFXModel
import alternativa.tanks.models.weapon.rocketlauncher.RocketLauncherModel
import alternativa.tanks.models.weapon.rocketlauncher.radio.RocketLauncherRadioExplosionModel
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxModel
import alternativa.tanks.models.weapon.rotation.WeaponRotationLimitModel
import alternativa.tanks.models.weapon.scorpio.ScorpioModel
import alternativa.tanks.models.weapon.scorpio.ScorpioSfxModel
import alternativa.tanks.models.weapon.shaft.ShaftModel
import alternativa.tanks.models.weapon.shaft.ShaftSFXModel
import alternativa.tanks.models.weapon.shared.criticalhit.CriticalHitModel
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.smoky.SmokyModel
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXModel
import alternativa.tanks.models.weapon.splash.SplashModel
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponModel
import alternativa.tanks.models.weapon.terminator.TerminatorModel
import alternativa.tanks.models.weapon.terminator.sfx.TerminatorSFXModel
import alternativa.tanks.models.weapon.tesla.TeslaModel
import alternativa.tanks.models.weapon.tesla.TeslaSfxModel
import alternativa.tanks.models.weapon.tesla.globelightning.GlobeLightningModel
import alternativa.tanks.models.weapon.thunder.ThunderModel
import alternativa.tanks.models.weapon.thunder.ThunderSFXModel
import alternativa.tanks.models.weapon.turret.RotatingTurretModel
import alternativa.tanks.models.weapon.twins.TwinsModel
import alternativa.tanks.models.weapon.twins.TwinsSFXModel
import alternativa.tanks.models.weapon.weakening.WeaponWeakeningModel
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunicationModel
import alternativa.tanks.models.weapons.discrete.DiscreteWeaponCommunicationModel
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunicationModel
import alternativa.tanks.services.battlereadiness.BattleReadinessService
import alternativa.tanks.services.battlereadiness.BattleReadinessServiceImpl
import alternativa.tanks.services.colortransform.ColorTransformService
import alternativa.tanks.services.colortransform.impl.HardwareColorTransformService
import alternativa.tanks.services.hud.BattleHudService
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.tanks.services.lightingeffects.LightingEffectsService
import alternativa.tanks.services.performance.PerformanceDataService
import alternativa.tanks.services.performance.PerformanceDataServiceImpl
import alternativa.tanks.services.ping.PingService
import alternativa.tanks.services.ping.PingServiceImpl
import alternativa.tanks.services.spectatorservice.SpectatorService
import alternativa.tanks.services.spectatorservice.SpectatorServiceImpl

import projects.tanks.multiplatform.battlefield.types.TankState

import tanks.client.html5.lobby.models.other.KillStreakModel

/**
 * Implements IBundleActivator by overriding only start, so all of its work is done in that one
 * call.
 */
class BattlefieldModelActivator : IBundleActivator {
    /**
     * The field is lateinit, so reading it before start assigns it throws
     * UninitializedPropertyAccessException. Every private helper below relies on that assignment
     * having happened. The field stays public and writable and holds the container from the most
     * recent start call.
     */
    lateinit var osgi: OSGi

    /**
     * Runs the whole setup in a fixed sequence and returns nothing. An exception thrown by any
     * step propagates out of start and skips the later steps, but whatever was registered before
     * it stays registered.
     */
    override fun start(osgi: OSGi) {
        // This assignment must come first, because registerVector3Codec,
        // registerTankStateCommandCodec and registerModels read the field rather than the
        // parameter; moving it lower would make them fail on the uninitialized property.
        this.osgi = osgi
        // The Input instance is held in a local only so it can be passed to registerService;
        // nothing else in this class keeps a reference to it.
        val input = Input()
        // This is the only registerService call here with a third argument, and that argument is
        // null; the other seven services use the two-argument form.
        osgi.registerService(Input::class, input, null)
        // Each of these calls pairs a key type with a fresh instance created on the same line.
        // BattleHudService is registered under its own class, while the calls after it pair the
        // key with a differently named implementation class.
        osgi.registerService(BattleHudService::class, BattleHudService())
        // The readiness, spectator, ping and performance-data services follow the same pattern: an
        // interface-named key and an Impl class constructed with no arguments.
        osgi.registerService(BattleReadinessService::class, BattleReadinessServiceImpl())
        osgi.registerService(SpectatorService::class, SpectatorServiceImpl())
        osgi.registerService(PingService::class, PingServiceImpl())
        osgi.registerService(PerformanceDataService::class, PerformanceDataServiceImpl())
        osgi.registerService(ILightingEffectsService::class, LightingEffectsService())
        // The object bound to the ColorTransformService key is a HardwareColorTransformService
        // instance, and no other colour transform implementation is created in this class.
        osgi.registerService(ColorTransformService::class, HardwareColorTransformService())
        // Codec registration comes after every service and before any model. Each of the two
        // helpers looks the protocol service up on its own, so both depend on that lookup
        // succeeding.
        registerVector3Codec()
        registerTankStateCommandCodec()
        // This is the last step, so models are added only after every service above and both
        // codecs are in place; a failure in either codec helper means this line never runs.
        registerModels()
    }

    /**
     * Adds one newly constructed instance of each battle model class to the registry, in the order
     * listed. It returns nothing and does not look at what add returns.
     */
    private fun registerModels() {
        // getService throws when no ModelRegistry service is registered. Because the codecs are
        // registered first, they stay registered even if this fails.
        val registry = osgi.getService(ModelRegistry::class)
        // Every line from here to the end of the method is the same call with a no-argument
        // constructor, so adding a model means one more line here plus its import. A second start
        // call would construct a second set of instances and pass them to add.
        registry.add(BattlefieldModel())
        registry.add(BillboardImageModel())
        registry.add(BillboardsModel())
        registry.add(BattleMinesModel())
        registry.add(DroneParachuteModel())
        registry.add(BattleDebugModel())
        // The first game-mode models, deathmatch, assault, TDM and TAR, sit among the statistics
        // models, while CTF, rugby, juggernaut and arms race are added much further down.
        registry.add(BattleDMModel())
        registry.add(AssaultModel())
        registry.add(MemoryStatisticsModel())
        registry.add(TargetingStatisticsModel())
        registry.add(BattleTDMModel())
        registry.add(BattleTARModel())
        // The bonus models come next, including light, notification, region and gold variants from
        // several bonus subpackages.
        registry.add(BattlefieldBonusesModel())
        registry.add(BonusLightModel())
        registry.add(BonusCommonModel())
        registry.add(BattleGoldBonusesModel())
        registry.add(GoldBonusesModel())
        registry.add(BonusNotificationModel())
        registry.add(BonusRegionsModel())
        registry.add(ColorAdjustModel())
        registry.add(ContinueBattleModel())
        // Domination, control points and siege are added together; they come from the domination
        // package and its cp and sge subpackages.
        registry.add(DominationModel())
        registry.add(ControlPointsModel())
        registry.add(SiegeModel())
        registry.add(EffectDescriptionModel())
        registry.add(DurationModel())
        registry.add(LatencyModel())
        registry.add(BotNavigationModel())
        registry.add(BattleBotControlModel())
        registry.add(BattleMapModel())
        registry.add(MapBonusLightModel())
        registry.add(PerformanceModel())
        registry.add(ColorTransformModel())
        // From here the tank models are added: armor, configuration, engine, explosion, both
        // chassis kinds (tracked and hover), and remote state and shell-hit updating.
        registry.add(SimpleArmorModel())
        registry.add(TankConfigurationModel())
        registry.add(DamageIndicatorModel())
        registry.add(EngineModel())
        registry.add(TankExplosionModel())
        registry.add(HullCommonModel())
        registry.add(TrackedChassisModel())
        registry.add(HoverChassisModel())
        registry.add(TankRankUpEffectModel())
        registry.add(RemoteTankStateUpdatingModel())
        registry.add(RemoteShellHitModel())
        registry.add(TankSpawnerModel())
        registry.add(SpeedCharacteristicsModel())
        registry.add(SuicideModel())
        registry.add(TankModel())
        registry.add(StatusEffectUserModel())
        registry.add(StatusEffectBattleModel())
        registry.add(TankTemperatureModel())
        registry.add(TankTurnOverModel())
        registry.add(TeamLightModel())
        registry.add(TimeCheckerModel())
        // Weapon models start here, beginning with the vertical angle and aim-assist models. Most
        // weapons add their main model directly followed by its SFX model, and artillery adds its
        // turret and barrel rotation models between the two.
        registry.add(VerticalAutoAimingModel())
        registry.add(WeaponVerticalAnglesModel())
        registry.add(AimAssistModel())
        registry.add(ArtilleryModel())
        registry.add(ArtilleryRotatingTurretModel())
        registry.add(ArtilleryElevatingBarrelModel())
        registry.add(ArtillerySfxModel())
        registry.add(GaussModel())
        registry.add(GaussSfxModel())
        registry.add(WeaponCommonModel())
        registry.add(FlamethrowerModel())
        registry.add(FlamethrowerSFXModel())
        registry.add(FreezeModel())
        registry.add(FreezeSFXModel())
        registry.add(IsisModel())
        registry.add(IsisSFXModel())
        registry.add(LaserPointerModel())
        registry.add(WeaponLockingModel())
        registry.add(MachineGunModel())
        registry.add(MachineGunSFXModel())
        registry.add(RailgunModel())
        registry.add(RailgunSFXModel())
        registry.add(RicochetModel())
        registry.add(RicochetSFXModel())
        registry.add(RocketLauncherModel())
        registry.add(RocketLauncherRadioExplosionModel())
        registry.add(RocketLauncherSfxModel())
        registry.add(WeaponRotationLimitModel())
        registry.add(ShaftModel())
        registry.add(ShaftSFXModel())
        registry.add(DiscreteShotModel())
        registry.add(CriticalHitModel())
        // Shotgun and, two lines later, Smoky are the only weapons here whose SFX model is added
        // before the main model.
        registry.add(ShotgunAimingModel())
        registry.add(ShotgunSFXModel())
        registry.add(ShotgunModel())
        registry.add(SmokySFXModel())
        registry.add(SmokyModel())
        registry.add(ScorpioModel())
        registry.add(ScorpioSfxModel())
        registry.add(BonkWeaponModel())
        registry.add(SplashModel())
        registry.add(StreamWeaponModel())
        registry.add(ThunderModel())
        registry.add(ThunderSFXModel())
        registry.add(TwinsModel())
        registry.add(TwinsSFXModel())
        registry.add(WeaponWeakeningModel())
        // These three communication models, for charging, discrete and shell weapons, are imported
        // from the weapons package rather than the weapon package that most entries above use.
        registry.add(WeaponChargingCommunicationModel())
        registry.add(DiscreteWeaponCommunicationModel())
        registry.add(ShellWeaponCommunicationModel())
        registry.add(ActiveAfterDeathModel())
        registry.add(EffectLevelModel())
        registry.add(RandomGoldBonusTakeModel())
        registry.add(HullSmokeModel())
        registry.add(TankEffectSFXModel())
        registry.add(TeslaModel())
        registry.add(TeslaSfxModel())
        registry.add(GlobeLightningModel())
        registry.add(TerminatorModel())
        registry.add(TerminatorSFXModel())
        // The point-based and CTF models, spawn protection, rugby with its ball explosion, and the
        // meteor storm are added here, apart from the earlier mode block.
        registry.add(PointBasedBattleModel())
        registry.add(CTFModel())
        registry.add(SpawnProtectionModel())
        registry.add(RugbyModel())
        registry.add(BallExplosionModel())
        registry.add(MeteorStormModel())
        registry.add(BattleLockingModel())
        // Ultimate models start here, most of them from per-name subpackages under tank.ultimate.
        // TankStunModel comes from the hunter subpackage, and the jamming, crit and supercharge
        // models are mixed in between them.
        registry.add(UltimateModel())
        registry.add(DictatorUltimateModel())
        registry.add(HornetUltimateModel())
        registry.add(HunterUltimateModel())
        registry.add(TankStunModel())
        registry.add(TankJammingModel())
        registry.add(TankCritModel())
        registry.add(TankSuperchargeModel())
        registry.add(JuggernautUltimateModel())
        registry.add(DeferredOverdriveModel())
        registry.add(MammothUltimateModel())
        registry.add(PaladinAuraVisualModel())
        registry.add(VikingUltimateModel())
        registry.add(AresUltimateModel())
        registry.add(CrusaderTankHitModel())
        registry.add(AresUltimateProjectileModel())
        registry.add(CrusaderUltimateProjectileModel())
        registry.add(HopperUltimateModel())
        registry.add(NuclearRechargeModel())
        // This is the drone block; DroneParachuteModel and DroneExplosionModel are added elsewhere
        // in the list, one near the top and one near the end.
        registry.add(DroneIndicatorModel())
        registry.add(CrisisSoundModel())
        registry.add(AutoSupplyRestrictionModel())
        registry.add(DroneSFXModel())
        registry.add(BossStateModel())
        registry.add(JuggernautModel())
        // KillStreakModel is the only model imported from the tanks.client.html5.lobby package
        // tree; it is still added here like the battle models around it.
        registry.add(KillStreakModel())
        registry.add(TeamJuggernautModel())
        registry.add(BattleJGRModel())
        registry.add(BattleARModel())
        registry.add(BattleTJRModel())
        registry.add(ArmsRaceModel())
        registry.add(BattleGearScoreModel())
        registry.add(DroneExplosionModel())
        registry.add(RotatingTurretModel())
        // Facility models come from two packages: battle.facilities, and ultimate together with
        // its hornet, titan and wasp subpackages.
        registry.add(BattleFacilitiesModel())
        registry.add(BattleUltimateRadarModel())
        registry.add(TitanUltimateGeneratorModel())
        registry.add(WaspUltimateBombModel())
        registry.add(CommonFacilityModel())
        registry.add(FacilitySphericalZoneModel())
        registry.add(RadarModel())
        registry.add(SpectatorsModel())
        registry.add(BattleModerationModel())
        registry.add(PerformanceCollectorModel())
        // This is the last add; registerModels returns once this call does, and after that start
        // has nothing left to do.
        registry.add(BattleStartDelayModel())
    }

    /**
     * Binds a Vector3Codec to the Vector3 type key. Vector3Codec has no import, so it is declared
     * in alternativa.init alongside this class.
     */
    private fun registerVector3Codec() {
        // If no protocol service is registered, getService throws and start aborts at this point,
        // so no codec and no model gets registered.
        val protocol: IProtocol = osgi.getService(IProtocol::class)
        // A new codec instance is created on each call, so running this helper again would pass a
        // second instance to the protocol for the same type key.
        protocol.registerCodecForType(Vector3::class, Vector3Codec())
    }

    /**
     * Uses the same pattern as registerVector3Codec and looks the protocol service up again
     * instead of reusing the earlier lookup, so the two helpers can be called independently in
     * either order.
     */
    private fun registerTankStateCommandCodec() {
        val protocol: IProtocol = osgi.getService(IProtocol::class)
        // The type key is TankState from the multiplatform battlefield types, while the codec is
        // TankStateCommandCodec from the tank model codec package; the two names differ, but the
        // key passed is TankState itself.
        protocol.registerCodecForType(TankState::class, TankStateCommandCodec())
    }
}
