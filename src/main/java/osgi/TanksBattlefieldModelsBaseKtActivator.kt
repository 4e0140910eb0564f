/*
 * Connects the battlefield package family to the client protocol layer in one pass through
 * start(). First IProtocol receives a codec object for each of the 213 listed battlefield classes.
 * Then the flat methodIds table is read two longs at a time, and each model id and method id pair
 * goes to ModelRegistry. Both services come through ServiceDelegate properties, and the id table
 * is filled during construction, so start() needs no earlier setup call. Nothing in start()
 * compares the codec list with the id table, so a maintainer adding a type or a server method
 * edits the matching list by hand.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.battlefield (_codec/projects/tanks/multiplatform/battlefield) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksBattlefieldModelsBaseKtActivator {
    /**
     * Resolved through ServiceDelegate with the IProtocol class and a null second argument. It
     * receives every registerCodecForType call in start(), so it must be usable before the first
     * registration runs.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Resolved the same way as protocol, keyed by ModelRegistry. It is touched only by the pair
     * loop after all codecs are registered.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Makes 213 codec registrations and then one register call per pair in methodIds, all in the
     * order written. methodIds appears further down the class, but Kotlin runs property
     * initializers during construction, so the table is already filled when start() runs. Each
     * call builds new codec instances, so every start() call creates a fresh set of codec objects.
     */
    fun start() {
        // Each registration follows one pattern: a fully qualified KClass, then a new codec named
        // Codec plus that class's simple name, from the mirrored package under _codec. The
        // arms-race types come first. methodIds holds three ArmsRaceModelBase pairs for them, all
        // under model id 7970528904804811572.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.ar.ArmsRaceCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.ar.CodecArmsRaceCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.ar.ArmsRaceUserProgress::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.ar.CodecArmsRaceUserProgress())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.ar.LevelDescription::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.ar.CodecLevelDescription())
        // The core battlefield types follow. methodIds labels four BattlefieldModelBase pairs
        // under model id 7401419333842694749: battleFinish, battleRestart, battleStart and
        // traceHit. The codec list and the id table are kept in separate places, so a change to
        // one does not update the other.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.CodecBattlefieldCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.CodecBillboardCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.BillboardImageCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage.CodecBillboardImageCC())
        // BotNavigationCC sits beside four BotNavigationModelBase pairs in methodIds under model
        // id 5958419804845264849: moveBy, moveTo, rotateTo and stop.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.bot.BotNavigationCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.bot.CodecBotNavigationCC())
        // The facillity package name is used exactly as it stands. The fully qualified class
        // reference and the _codec path must both spell it the same way, or the line will not
        // compile.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.FacilitySphericalZoneCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.CodecFacilitySphericalZoneCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CommonFacilityCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common.CodecCommonFacilityCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.CodecFpsStatisticType())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking.BattleLockingCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking.CodecBattleLockingCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorDescriptor::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.CodecMeteorDescriptor())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.CodecMeteorStormCC())
        // methodIds labels five BattleMinesModelBase pairs under model id 2057320715890332864:
        // activateMine, explodeMine, putMine, removeAllMines and removeMines.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.CodecBattleMine())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.CodecBattleMineCC())
        // methodIds labels one BattleStartDelayModelBase pair, startBattle, under model id
        // 8980131978880882207.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay.BattleStartDelayCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay.CodecBattleStartDelayCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.CodecBattlefieldSounds())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.CodecHitTraceData())
        // The domination types follow: the mode's CC class, its point data and state, and its
        // resources. methodIds gives DominationModelBase eight pairs under model id
        // 8237913720896985151, the largest group for one model in that table besides
        // ShellWeaponCommunication, TankModel and PointBasedBattle.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.dom.DominationCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.CodecDominationCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.CodecClientPointData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.CodecControlPointState())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.CodecDominationResources())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.CodecDominationSounds())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.CodecPointResources())
        // The gui subpackages (chat, group, inventory, targethighlighting) each register their own
        // CC type. BattleChatModelBase has five pairs in methodIds under model id
        // 5385894712778438726.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.gui.chat.BattleChatCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.chat.CodecBattleChatCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.gui.group.MatchmakingGroupInfoCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.group.CodecMatchmakingGroupInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.CodecInventoryCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.TargetHighlightingCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.CodecTargetHighlightingCC())
        // The jgr types and their killstreak subpackage follow. methodIds holds two
        // JuggernautModelBase pairs under 7874327015886119466 and one KillStreakModelBase pair
        // under 5123834867188931684.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.CodecJuggernautCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.CodecKillStreakCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.CodecKillStreakItem())
        // The point-based battle family follows: the shared team point and CC class, then the
        // assault, ctf, flag and rugby subpackages. methodIds gives PointBasedBattleModelBase
        // seven pairs under model id 3031864034871022835. Those include dropFlag, flagTaken and
        // returnFlagToBase.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.CodecClientTeamPoint())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.PointBasedBattleCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.CodecPointBasedBattleCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.CodecAssaultCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.CodecAssaultSoundFX())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CodecCaptureTheFlagCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CodecCaptureTheFlagSoundFX())
        // The flag subpackage registers five types: ClientFlag, ClientFlagFlyingData,
        // FlagFlyPoint, FlagState and FlyingMode.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecClientFlag())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecClientFlagFlyingData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecFlagFlyPoint())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecFlagState())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.CodecFlyingMode())
        // The rugby types, including the explosion subpackage's BallExplosionCC, follow the shared
        // flag types.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.CodecRugbyCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.CodecRugbySoundFX())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.BallExplosionCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.CodecBallExplosionCC())
        // This status package sits under models.battle. A separate models.status package is
        // registered further down. Its StatusEffectCC and StatusEffectData are different classes
        // from StatusEffectBattleCC and StatusEffectDescription here.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectBattleCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.status.CodecStatusEffectBattleCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.status.CodecStatusEffectDescription())
        // TeamJuggernautCC lines up with two TeamJuggernautModelBase pairs in methodIds under
        // model id 7295738902766942560: bossChanged and bossKilled.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautCC::class, _codec.projects.tanks.multiplatform.battlefield.models.battle.tjr.CodecTeamJuggernautCC())
        // The bonus group covers battle-level spawn data, battlefield bonuses, bonus regions and
        // gold bonuses. methodIds labels five BattlefieldBonusesModelBase pairs under
        // 2145315487377727727 and three GoldBonusesModelBase pairs under 3339617300033754420.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.CodecBonusSpawnData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesCC::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.CodecBattlefieldBonusesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.CodecBonusRegionData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.CodecBonusRegionResource())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionsCC::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.CodecBonusRegionsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusCC::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.CodecGoldBonusCC())
        // The models.bonus.bonus subpackage is a separate package from models.bonus.battle above.
        // Its crystal subpackage holds BattleGoldBonusCC, and methodIds has one
        // BattleGoldBonusesModelBase pair, goldTaken, under model id 510571369984788727.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.CodecBonusesType())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusCC::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.CodecBattleGoldBonusCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonCC::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.CodecBonusCommonCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.NotificationBonusCC::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.CodecNotificationBonusCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightCC::class, _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.CodecBonusLightCC())
        // The coloradjust package registers two types, ColorAdjustCC and ColorAdjustParams.
        // Neither name matches a model label in methodIds.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustCC::class, _codec.projects.tanks.multiplatform.battlefield.models.coloradjust.CodecColorAdjustCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams::class, _codec.projects.tanks.multiplatform.battlefield.models.coloradjust.CodecColorAdjustParams())
        // The drone group covers the base drone package and its crisis and demoman subpackages.
        // methodIds labels three DroneIndicatorModelBase pairs (notReady, ready, reload), three
        // CrisisSoundModelBase pairs and one DroneExplosionModelBase pair.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.drone.AutoSupplyRestrictionCC::class, _codec.projects.tanks.multiplatform.battlefield.models.drone.CodecAutoSupplyRestrictionCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorCC::class, _codec.projects.tanks.multiplatform.battlefield.models.drone.CodecDroneIndicatorCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.drone.DroneSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.drone.CodecDroneSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.drone.crisis.CrisisSoundCC::class, _codec.projects.tanks.multiplatform.battlefield.models.drone.crisis.CodecCrisisSoundCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.drone.demoman.DroneExplosionCC::class, _codec.projects.tanks.multiplatform.battlefield.models.drone.demoman.CodecDroneExplosionCC())
        // The effects group covers activation sfx, active-after-death, description, duration and
        // level. methodIds labels three EffectDescriptionModelBase pairs under 5779075235189237790
        // (activated, deactivated, merged) and one TankEffectSFXModelBase pair.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.effects.activationsfx.EffectSFXRecordCC::class, _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx.CodecEffectSFXRecordCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.effects.activationsfx.TankEffectSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.effects.activationsfx.CodecTankEffectSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.ActiveAfterDeathCC::class, _codec.projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.CodecActiveAfterDeathCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory::class, _codec.projects.tanks.multiplatform.battlefield.models.effects.description.CodecEffectCategory())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionCC::class, _codec.projects.tanks.multiplatform.battlefield.models.effects.description.CodecEffectDescriptionCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.effects.duration.time.DurationCC::class, _codec.projects.tanks.multiplatform.battlefield.models.effects.duration.time.CodecDurationCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.effects.effectlevel.EffectLevelCC::class, _codec.projects.tanks.multiplatform.battlefield.models.effects.effectlevel.CodecEffectLevelCC())
        // The inventory group follows: a cooldown item type, the item CC and the sfx CC. methodIds
        // gives InventoryCooldownModelBase four pairs under 728283080869894733 and
        // InventoryItemModelBase one pair, updateCount.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.inventory.cooldown.DependedCooldownItem::class, _codec.projects.tanks.multiplatform.battlefield.models.inventory.cooldown.CodecDependedCooldownItem())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemCC::class, _codec.projects.tanks.multiplatform.battlefield.models.inventory.item.CodecInventoryItemCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.inventory.sfx.InventorySfxCC::class, _codec.projects.tanks.multiplatform.battlefield.models.inventory.sfx.CodecInventorySfxCC())
        // The map package registers five types: BattleMapCC and four parameter classes for dust,
        // dynamic shadow, fog and skybox sides.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.map.BattleMapCC::class, _codec.projects.tanks.multiplatform.battlefield.models.map.CodecBattleMapCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.map.DustParams::class, _codec.projects.tanks.multiplatform.battlefield.models.map.CodecDustParams())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams::class, _codec.projects.tanks.multiplatform.battlefield.models.map.CodecDynamicShadowParams())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.map.FogParams::class, _codec.projects.tanks.multiplatform.battlefield.models.map.CodecFogParams())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.map.SkyboxSides::class, _codec.projects.tanks.multiplatform.battlefield.models.map.CodecSkyboxSides())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightCC::class, _codec.projects.tanks.multiplatform.battlefield.models.mapbonuslight.CodecMapBonusLightCC())
        // The moderation package holds six types. methodIds labels three BattleModerationModelBase
        // pairs under 4885574251230758729: battleInfo, userFound and userNotFound.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.moderation.ArchiveUserInfo::class, _codec.projects.tanks.multiplatform.battlefield.models.moderation.CodecArchiveUserInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.moderation.BattleInfo::class, _codec.projects.tanks.multiplatform.battlefield.models.moderation.CodecBattleInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.moderation.BonusRecord::class, _codec.projects.tanks.multiplatform.battlefield.models.moderation.CodecBonusRecord())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.moderation.InformatorRecord::class, _codec.projects.tanks.multiplatform.battlefield.models.moderation.CodecInformatorRecord())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.moderation.ModerationToolInteropCC::class, _codec.projects.tanks.multiplatform.battlefield.models.moderation.CodecModerationToolInteropCC())
        // This moderation UserInfo and the battle-service statistics UserInfo share a simple name.
        // The registration is keyed by the full KClass, so each gets its own codec. Importing both
        // by short name would clash unless one is aliased.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.moderation.UserInfo::class, _codec.projects.tanks.multiplatform.battlefield.models.moderation.CodecUserInfo())
        // The parachute and radar packages each register a single CC type.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.parachute.DroneParachuteCC::class, _codec.projects.tanks.multiplatform.battlefield.models.parachute.CodecDroneParachuteCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.radar.RadarCC::class, _codec.projects.tanks.multiplatform.battlefield.models.radar.CodecRadarCC())
        // The statistics package here holds PerformanceData and TargetingMode. It lives under
        // battlefield.models and is a different package from the battle-service statistics types.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.statistics.PerformanceData::class, _codec.projects.tanks.multiplatform.battlefield.models.statistics.CodecPerformanceData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.TargetingMode::class, _codec.projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.CodecTargetingMode())
        // models.status registers three types: StatusEffectCC, StatusEffectData and
        // StatusEffectLifeType. methodIds labels three StatusEffectUserModelBase pairs under
        // 8889030940127130747: addEffect, removeAllEffects and removeEffect.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.status.StatusEffectCC::class, _codec.projects.tanks.multiplatform.battlefield.models.status.CodecStatusEffectCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.status.StatusEffectData::class, _codec.projects.tanks.multiplatform.battlefield.models.status.CodecStatusEffectData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType::class, _codec.projects.tanks.multiplatform.battlefield.models.status.CodecStatusEffectLifeType())
        // The tankparts armor group covers hover and tracked chassis, common hull data, explosion,
        // rank-up effect and simple armor. methodIds has one control pair each for
        // HoverChassisModelBase and TrackedChassisModelBase, under different model ids.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.HoverChassisCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.CodecHoverChassisCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.CodecTrackedChassisCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.CodecHullCommonCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.CodecTankExplosionCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.TankRankUpEffectCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.CodecTankRankUpEffectCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.CodecSimpleArmorCC())
        // EngineCC and BattleGearScoreCC follow. methodIds has one BattleGearScoreModelBase pair,
        // setGearScore, under model id 4875657231924274329.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.engine.CodecEngineCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.gearscore.BattleGearScoreCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.gearscore.CodecBattleGearScoreCC())
        // The tankparts sfx group starts here. It covers color transform (a CC type and a struct),
        // per-weapon effect CCs, lighting and particle entities, shot sfx, and hull smoke. None of
        // these CC names appears as a model label in methodIds.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.ColorTransformCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.CodecColorTransformCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.CodecColorTransformStruct())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.CodecFlameThrowingSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.CodecFreezeSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.CodecIsisSFXCC())
        // The lighting entity subpackage registers three types: LightEffectItem,
        // LightingEffectEntity and LightingSFXEntity. The particle subpackage that follows
        // registers an item type and an entities type.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.CodecLightEffectItem())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.CodecLightingEffectEntity())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.CodecLightingSFXEntity())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectItem::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.CodecParticleEffectItem())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.CodecParticleEffectsEntity())
        // The shot sfx lines come one per weapon subpackage: railgun, ricochet, shaft, smoky,
        // tesla, thunder and twins.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.CodecRailgunShootSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.CodecRicochetSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.CodecShaftShootSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.CodecSmokyShootSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.CodecTeslaShootSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.CodecThunderShootSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.CodecTwinsShootSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.HullSmokeCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke.CodecHullSmokeCC())
        // The tankparts.weapon (singular) group covers aim assist, vertical angles, common weapon
        // data and the per-weapon CC types. Each weapon's server methods are labelled in methodIds
        // under its own model id. For example, RailgunModelBase has five pairs under
        // 1663344340563853103.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.CodecAimAssistCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.CodecVerticalAnglesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.CodecWeaponCommonCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.CodecFlameThrowerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.CodecFreezeCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.CodecGaussCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.CodecGaussSFXCC())
        // The healing subpackage holds IsisCC and IsisState. methodIds labels five IsisModelBase
        // pairs under 7068168268219022867, among them addEnergy, setTarget and resetTarget.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.CodecIsisCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisState::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.CodecIsisState())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.CodecLaserPointerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.CodecRailgunCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.CodecRicochetCC())
        // The scorpio subpackage registers three CC types. methodIds labels four ScorpioModelBase
        // pairs under 8345039896357067195.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.CodecScorpioCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioPrimarySfxCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.CodecScorpioPrimarySfxCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioSfxCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.CodecScorpioSfxCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.CodecShaftCC())
        // ShotCC lives in weapon.shot.discrete. methodIds has two DiscreteShotModelBase pairs
        // under 7700337090161867199: reconfigureWeapon and speedUpReload.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.ShotCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.CodecShotCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.CodecSmokyCC())
        // The splash subpackage registers SplashCC and SplashParams.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.CodecSplashCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.CodecSplashParams())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.CodecStreamWeaponCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.CodecTerminatorCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.TerminatorSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.CodecTerminatorSFXCC())
        // The tesla subpackage registers four types, and its globelightning subpackage one more.
        // methodIds has five TeslaModelBase pairs under 573691036321759779 and two
        // GlobeLightningModelBase pairs under 5194655544597440038.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.CodecTeslaCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaLightningRecord::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.CodecTeslaLightningRecord())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTarget::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.CodecTeslaTarget())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.CodecTeslaTargetType())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.GlobeLightningCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.CodecGlobeLightningCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.CodecThunderCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.CodecRotatingTurretCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.CodecTwinsCC())
        // WeaponWeakeningCC ends the singular weapon package. The lines that follow switch to
        // tankparts.weapons, a separately named package, so each type must be referenced under the
        // exact one of the two names it lives in.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.CodecWeaponWeakeningCC())
        // The artillery subpackage registers the base CC, a rotation CC, a barrel elevation
        // command and an sfx CC. methodIds has one ArtilleryElevatingBarrelModelBase pair,
        // updateBarrel.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.CodecArtilleryCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.CodecArtilleryElevatingBarrelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.CodecBarrelElevationCommand())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.CodecArtillerySfxCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.CodecBonkWeaponCC())
        // TargetPosition, TargetHit and the two shell types sit in weapons.common and its discrete
        // and shell subpackages. methodIds labels four ShellWeaponCommunicationModelBase pairs
        // under 1240318892254773555, including shoot, shootToPosition and shootWithTarget.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.CodecTargetPosition())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.CodecTargetHit())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.CodecShellHit())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellState::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.CodecShellState())
        // The machinegun lines use a cc subpackage for the CC type and an sfx subpackage for the
        // sfx type. methodIds gives MachineGunModelBase six pairs under 7022952987062772048.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.CodecMachineGunCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.CodecMachineGunSFXCC())
        // The rocket launcher registers a CC type and an sfx CC. methodIds has one
        // RocketLauncherModelBase pair, interruptSalvo, and one
        // RocketLauncherRadioExplosionModelBase pair, shellDestroyed, under different model ids.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.CodecRocketLauncherCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.CodecRocketLauncherSfxCC())
        // The shotgun registers aiming, sfx and shot types from three subpackages. methodIds
        // labels two ShotgunShotModelBase pairs under 5867914731324680416: reload and
        // setRemainingShots.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.CodecShotGunAimingCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.CodecShotgunSFXCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC::class, _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.CodecShotgunShotCC())
        // The teamlight package registers three types: TeamLightCC and two parameter classes.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightCC::class, _codec.projects.tanks.multiplatform.battlefield.models.teamlight.CodecTeamLightCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams::class, _codec.projects.tanks.multiplatform.battlefield.models.teamlight.CodecTeamLightColorParams())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightParams::class, _codec.projects.tanks.multiplatform.battlefield.models.teamlight.CodecTeamLightParams())
        // The ultimate group covers the common CC and deferred overdrive, then one subpackage per
        // effect, then nuclear recharge. methodIds labels five UltimateModelBase pairs under
        // 6455142242556985012 and separate pairs for several per-effect models, such as the four
        // AresUltimateProjectileModelBase pairs under 7899544742191273818.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.common.CodecUltimateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred.DeferredOverdriveCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred.CodecDeferredOverdriveCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.AresUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.CodecAresUltimateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.CodecAresUltimateProjectileCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CrusaderUltimateProjectileCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CodecCrusaderUltimateProjectileCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.CodecDictatorUltimateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.CodecHopperUltimateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.CodecHornetUltimateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.BattleUltimateRadarCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.CodecBattleUltimateRadarCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.HunterUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.CodecHunterUltimateCC())
        // TankStunCC sits in the hunter ultimate package. methodIds labels two TankStunModelBase
        // pairs under 7257138969919985658, calm and stun, and one HunterUltimateModelBase pair,
        // dispel.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.TankStunCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.CodecTankStunCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.JuggernautUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.CodecJuggernautUltimateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.MammothUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.CodecMammothUltimateCC())
        // PaladinAuraVisualCC lines up with four PaladinAuraVisualModelBase pairs under
        // 4658911146867546991: coverTank, turnAuraOff, turnAuraOn and uncoverTank.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin.PaladinAuraVisualCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin.CodecPaladinAuraVisualCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge.TankSuperchargeCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge.CodecTankSuperchargeCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.CodecTitanUltimateGeneratorCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.CodecVikingUltimateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.WaspUltimateBombCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.CodecWaspUltimateBombCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge.NuclearRechargeCC::class, _codec.projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge.CodecNuclearRechargeCC())
        // The user group covers boss state, configuration, crit, damage indicator, info, remote
        // updating, resistance, spawn, speed characteristics, suicide, tank, and turnover types.
        // methodIds has one BossStateModelBase pair, changeRole, and two TankSpawnerModelBase
        // pairs, prepareToSpawn and spawn.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole::class, _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate.CodecBossRelationRole())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.bossstate.BossStateCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.bossstate.CodecBossStateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.configuration.CodecTankConfigurationCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.crit.TankCritCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.crit.CodecTankCritCC())
        // The damage indicator subpackage registers three types: the CC, an indicator type and
        // TargetTankDamage. methodIds labels two DamageIndicatorModelBase pairs under
        // 3248199557469599724: hit and showDamageForShooter.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator.CodecDamageIndicatorCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType::class, _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator.CodecDamageIndicatorType())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.damageindicator.TargetTankDamage::class, _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator.CodecTargetTankDamage())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.info.TankInfoCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.info.CodecTankInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.remoteupdating.BattleBotControlCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.remoteupdating.CodecBattleBotControlCC())
        // The resistance subpackage registers a single TankResistance type and the
        // TankResistancesCC collection type as separate classes, each with its own codec.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance::class, _codec.projects.tanks.multiplatform.battlefield.models.user.resistance.CodecTankResistance())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.resistance.CodecTankResistancesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.spawn.CodecTankSpawnerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.CodecSpeedCharacteristicsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.suicide.CodecSuicideCC())
        // The tank subpackage and its commands subpackage register four types. methodIds gives
        // TankModelBase seven pairs under 2150802556932617880, among them activateTank, kill,
        // setHealth and setState.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.tank.TankCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.tank.CodecTankCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState::class, _codec.projects.tanks.multiplatform.battlefield.models.user.tank.CodecTankLogicState())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType::class, _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands.CodecTurretControlType())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand::class, _codec.projects.tanks.multiplatform.battlefield.models.user.tank.commands.CodecTurretStateCommand())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.models.user.turnover.TurnOverCC::class, _codec.projects.tanks.multiplatform.battlefield.models.user.turnover.CodecTurnOverCC())
        // These last three types live directly in battlefield.types, outside models. They are
        // DamageType, TankState and Vector3d, and the codec list ends with them.
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.types.DamageType::class, _codec.projects.tanks.multiplatform.battlefield.types.CodecDamageType())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.types.TankState::class, _codec.projects.tanks.multiplatform.battlefield.types.CodecTankState())
        protocol.registerCodecForType(projects.tanks.multiplatform.battlefield.types.Vector3d::class, _codec.projects.tanks.multiplatform.battlefield.types.CodecVector3d())
        // The loop steps i by two over the flat table, so each step reads one model id and the
        // method id right after it. At i = 0 it registers model 7899544742191273818 with method
        // 5536793758712801336, the AresUltimateProjectileModelBase._damageDischargeId pair. At i =
        // 2 it registers the same model with method 977242693633208314. The table must have even
        // length: an odd count would make methodIds[i + 1] throw ArrayIndexOutOfBoundsException on
        // the last step, after the earlier pairs had already been registered.
        for (i in methodIds.indices step 2) {
            // A model id is repeated once for each of its server methods. For example,
            // 2150802556932617880 appears seven times, so register is called once per pair and no
            // single call covers a whole model.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        7899544742191273818L, 5536793758712801336L, // AresUltimateProjectileModelBase._damageDischargeId
        7899544742191273818L, 977242693633208314L, // AresUltimateProjectileModelBase._explodeId
        7899544742191273818L, 3421230400639853343L, // AresUltimateProjectileModelBase._healDischargeId
        7899544742191273818L, 2763115404716449924L, // AresUltimateProjectileModelBase._shootId
        7970528904804811572L, 3177300757642975034L, // ArmsRaceModelBase._levelUpUserPrepareId
        7970528904804811572L, 3177300755041195751L, // ArmsRaceModelBase._levelUpUserSpawnedId
        7970528904804811572L, 8013008932473060482L, // ArmsRaceModelBase._setUserLevelSilentlyId
        8754295211549969729L, 3351342889818973539L, // ArtilleryElevatingBarrelModelBase._updateBarrelId
        1475210252818583689L, 6666434572901825074L, // AutoSupplyRestrictionModelBase._setAllowedId
        5385894712778438726L, 5446292333752834689L, // BattleChatModelBase._addMessageId
        5385894712778438726L, 5628810758806816321L, // BattleChatModelBase._addSpectatorTeamMessageId
        5385894712778438726L, 909632825295029806L, // BattleChatModelBase._addSystemMessageId
        5385894712778438726L, 2321967673566621796L, // BattleChatModelBase._addTeamMessageId
        5385894712778438726L, 684534556503643918L, // BattleChatModelBase._updateTeamHeaderId
        3347201351051872955L, 4143829819791620454L, // BattleDebugModelBase._addFrameId
        3347201351051872955L, 4143829819792299891L, // BattleDebugModelBase._addGizmoId
        3347201351051872955L, 668484102241418399L, // BattleDebugModelBase._addMarkerId
        3347201351051872955L, 1564870803401900147L, // BattleDebugModelBase._clearId
        4875657231924274329L, 4570603277638068285L, // BattleGearScoreModelBase._setGearScoreId
        510571369984788727L, 9132611606180179497L, // BattleGoldBonusesModelBase._goldTakenId
        2057320715890332864L, 4684924965644046597L, // BattleMinesModelBase._activateMineId
        2057320715890332864L, 6692915066613838049L, // BattleMinesModelBase._explodeMineId
        2057320715890332864L, 4854122610453716941L, // BattleMinesModelBase._putMineId
        2057320715890332864L, 8981778623033134120L, // BattleMinesModelBase._removeAllMinesId
        2057320715890332864L, 6682764721619581273L, // BattleMinesModelBase._removeMinesId
        4885574251230758729L, 886347819034723364L, // BattleModerationModelBase._battleInfoId
        4885574251230758729L, 28608551882350617L, // BattleModerationModelBase._userFoundId
        4885574251230758729L, 3727141956503643256L, // BattleModerationModelBase._userNotFoundId
        8980131978880882207L, 109481103048880710L, // BattleStartDelayModelBase._startBattleId
        920233600808088339L, 676665252684358508L, // BattleUltimateRadarModelBase._updateDiscoveredTanksListId
        2145315487377727727L, 4768403502339907548L, // BattlefieldBonusesModelBase._attemptToTakeBonusFailedTankNotActiveId
        2145315487377727727L, 4067512365209236558L, // BattlefieldBonusesModelBase._bonusTakenId
        2145315487377727727L, 7500147818756926013L, // BattlefieldBonusesModelBase._removeBonusesId
        2145315487377727727L, 1397939087262834696L, // BattlefieldBonusesModelBase._spawnBonusesId
        2145315487377727727L, 2222252323682008158L, // BattlefieldBonusesModelBase._spawnBonusesOnGroundId
        7401419333842694749L, 5523262832935222243L, // BattlefieldModelBase._battleFinishId
        7401419333842694749L, 5200451168146380991L, // BattlefieldModelBase._battleRestartId
        7401419333842694749L, 773226029258926866L, // BattlefieldModelBase._battleStartId
        7401419333842694749L, 3057042862073659526L, // BattlefieldModelBase._traceHitId
        7235761383767133268L, 1613454127258727634L, // BonkWeaponModelBase._preChargeId
        7235761383767133268L, 4865247277338043642L, // BonkWeaponModelBase._reconfigureWeaponId
        7235761383767133268L, 1613451515706630596L, // BonkWeaponModelBase._staticHitId
        7235761383767133268L, 8773959930134829056L, // BonkWeaponModelBase._tankHitId
        5055746953759097716L, 5226450868398444185L, // BossStateModelBase._changeRoleId
        5958419804845264849L, 1235088345323764690L, // BotNavigationModelBase._moveById
        5958419804845264849L, 1235088345323764142L, // BotNavigationModelBase._moveToId
        5958419804845264849L, 6328279001222972452L, // BotNavigationModelBase._rotateToId
        5958419804845264849L, 5853300576624626088L, // BotNavigationModelBase._stopId
        5242494537362061802L, 7197018345543317788L, // CommonFacilityModelBase._markAsDispelledId
        6993396036508950804L, 1500873576045780408L, // CrisisSoundModelBase._playDamageModeSoundId
        6993396036508950804L, 3729620571748936862L, // CrisisSoundModelBase._playProtectionModeSoundId
        6993396036508950804L, 5324413740417241978L, // CrisisSoundModelBase._playSpeedModeSoundId
        7437517940522381431L, 1642982754235328982L, // CriticalHitModelBase._nextShotCriticalStatePerparedId
        238501802775982054L, 2777244197349482694L, // CrusaderUltimateProjectileModelBase._explodeId
        238501802775982054L, 6817243902576697668L, // CrusaderUltimateProjectileModelBase._shootId
        3248199557469599724L, 5668963828502041866L, // DamageIndicatorModelBase._hitId
        3248199557469599724L, 1597293699677435224L, // DamageIndicatorModelBase._showDamageForShooterId
        2660691061343351669L, 6444205301512438901L, // DeferredOverdriveModelBase._onOverdriveInterruptedId
        2660691061343351669L, 89262871869978720L, // DeferredOverdriveModelBase._onOverdriveScheduledId
        6590506277285284269L, 2102265333102715443L, // DictatorUltimateModelBase._showUltimateUsedId
        7700337090161867199L, 1263966930259359161L, // DiscreteShotModelBase._reconfigureWeaponId
        7700337090161867199L, 7424805141683073573L, // DiscreteShotModelBase._speedUpReloadId
        2088311509237784241L, 7158157536363117957L, // DiscreteWeaponCommunicationModelBase._shootId
        8237913720896985151L, 1168222193764656966L, // DominationModelBase._onPointActiveStateChangedId
        8237913720896985151L, 8981442771495912329L, // DominationModelBase._pointCaptureStartedId
        8237913720896985151L, 8981442771483046461L, // DominationModelBase._pointCaptureStoppedId
        8237913720896985151L, 5685137488048743855L, // DominationModelBase._setPointProgressId
        8237913720896985151L, 4554683101226393521L, // DominationModelBase._setPointStateId
        8237913720896985151L, 4003302248435715730L, // DominationModelBase._stopBattleId
        8237913720896985151L, 114702575520501699L, // DominationModelBase._tankEnteredPointZoneId
        8237913720896985151L, 1063883522906918839L, // DominationModelBase._tankLeftPointZoneId
        1407571171344351015L, 4700246848265296979L, // DroneExplosionModelBase._addExplosionEffectId
        8316165996190533130L, 7194412814882163035L, // DroneIndicatorModelBase._notReadyId
        8316165996190533130L, 8274817676081330504L, // DroneIndicatorModelBase._readyId
        8316165996190533130L, 1735069073412814628L, // DroneIndicatorModelBase._reloadId
        5779075235189237790L, 5876619771294292986L, // EffectDescriptionModelBase._activatedId
        5779075235189237790L, 2730409051248405081L, // EffectDescriptionModelBase._deactivatedId
        5779075235189237790L, 642932327836248483L, // EffectDescriptionModelBase._mergedId
        4444006910106229297L, 2564327160259532396L, // FlameThrowerModelBase._startFireId
        4444006910106229297L, 512336029863754236L, // FlameThrowerModelBase._stopFireId
        9105939015977236209L, 6913197136739750316L, // FreezeModelBase._startFireId
        9105939015977236209L, 7958737744601211588L, // FreezeModelBase._stopFireId
        1782954502314814229L, 69377216150006552L, // GaussModelBase._dummyShotId
        1782954502314814229L, 979917479530760492L, // GaussModelBase._lowerAntennaId
        1782954502314814229L, 7105718786066499086L, // GaussModelBase._primaryShotId
        1782954502314814229L, 7104309205801232048L, // GaussModelBase._riseAntennaId
        1782954502314814229L, 8874740556506734737L, // GaussModelBase._secondaryHitTargetCommandId
        5194655544597440038L, 8625902891810495866L, // GlobeLightningModelBase._explodeId
        5194655544597440038L, 2582398071874032388L, // GlobeLightningModelBase._shootId
        3339617300033754420L, 258885409970069058L, // GoldBonusesModelBase._hideDropZoneId
        3339617300033754420L, 7891521962260218818L, // GoldBonusesModelBase._notificationBonusContainsUidId
        3339617300033754420L, 5801225415498662771L, // GoldBonusesModelBase._notificationBonusId
        6668012086939621459L, 8452151303656506419L, // HopperUltimateModelBase._showUltimateUsedId
        7214131179703676563L, 8100670886177672915L, // HornetUltimateModelBase._showUltimateRadarIsTurnedOffId
        7214131179703676563L, 3309025598583214085L, // HornetUltimateModelBase._showUltimateRadarIsTurnedOnId
        3719295044981767592L, 855141293721335664L, // HoverChassisModelBase._controlId
        4406836274649365203L, 5434548773962141259L, // HunterUltimateModelBase._dispelId
        728283080869894733L, 1936461556433916768L, // InventoryCooldownModelBase._activateCooldownId
        728283080869894733L, 4074349979291561461L, // InventoryCooldownModelBase._activateDependentCooldownId
        728283080869894733L, 4356969817638185921L, // InventoryCooldownModelBase._readyId
        728283080869894733L, 4595308740474789951L, // InventoryCooldownModelBase._setCooldownDurationId
        4985274885530276227L, 7051228255598370612L, // InventoryItemModelBase._updateCountId
        7068168268219022867L, 1663635222489302521L, // IsisModelBase._addEnergyId
        7068168268219022867L, 8679688798445210739L, // IsisModelBase._reconfigureWeaponId
        7068168268219022867L, 6127259399604255678L, // IsisModelBase._resetTargetId
        7068168268219022867L, 1663619828320147439L, // IsisModelBase._setTargetId
        7068168268219022867L, 3768030223558212864L, // IsisModelBase._stopWeaponId
        7874327015886119466L, 4098651217391725572L, // JuggernautModelBase._bossChangedId
        7874327015886119466L, 7008460570137472565L, // JuggernautModelBase._bossKilledId
        887431150717814637L, 4156122388939760755L, // JuggernautUltimateModelBase._showUltimateUsedId
        5123834867188931684L, 4152502158136824099L, // KillStreakModelBase._killStreakAchivedId
        7266201540452328992L, 8964402760194876659L, // LaserPointerModelBase._aimRemoteAtTankId
        7266201540452328992L, 4538073797885146589L, // LaserPointerModelBase._hideRemoteId
        7266201540452328992L, 7474691314934075141L, // LaserPointerModelBase._updateRemoteDirectionId
        7022952987062772048L, 3423457305918530189L, // MachineGunModelBase._fireDummyId
        7022952987062772048L, 3264529939218152741L, // MachineGunModelBase._fireId
        7022952987062772048L, 1968684612692387446L, // MachineGunModelBase._reconfigureWeaponId
        7022952987062772048L, 3504312496907450914L, // MachineGunModelBase._setSpunStateId
        7022952987062772048L, 3423468681468313651L, // MachineGunModelBase._startFireId
        7022952987062772048L, 110434473993376637L, // MachineGunModelBase._stopFireId
        1997576349992148053L, 8201829668071386439L, // MammothUltimateModelBase._activateFieldId
        1997576349992148053L, 7938704650169182732L, // MammothUltimateModelBase._damageByFieldId
        1997576349992148053L, 3903010729664928358L, // MammothUltimateModelBase._deactivateFieldId
        9172358609541951983L, 7512444357462458245L, // MeteorStormModelBase._meteorNotificationId
        9172358609541951983L, 2896391367845925315L, // MeteorStormModelBase._spawnMeteorId
        4388979890807820236L, 9119326381010148347L, // NuclearRechargeModelBase._onFailedId
        4388979890807820236L, 8652232813462564395L, // NuclearRechargeModelBase._onRechargedId
        4658911146867546991L, 8395271889925905765L, // PaladinAuraVisualModelBase._coverTankId
        4658911146867546991L, 6615036895587998551L, // PaladinAuraVisualModelBase._turnAuraOffId
        4658911146867546991L, 1998557068281182363L, // PaladinAuraVisualModelBase._turnAuraOnId
        4658911146867546991L, 6614415063929831006L, // PaladinAuraVisualModelBase._uncoverTankId
        3031864034871022835L, 3893341111580011837L, // PointBasedBattleModelBase._dropFlagId
        3031864034871022835L, 8524352143491228494L, // PointBasedBattleModelBase._dropFlyingFlagId
        3031864034871022835L, 8433635069541185363L, // PointBasedBattleModelBase._exileFlagId
        3031864034871022835L, 53931578606487632L, // PointBasedBattleModelBase._flagDeliveredId
        3031864034871022835L, 8433635585022781939L, // PointBasedBattleModelBase._flagTakenId
        3031864034871022835L, 2361916365615485840L, // PointBasedBattleModelBase._returnFlagToBaseId
        3031864034871022835L, 2047288050054426969L, // PointBasedBattleModelBase._throwFlyingFlagId
        1663344340563853103L, 1244736124634194290L, // RailgunModelBase._fireDummyId
        1663344340563853103L, 376004548045092294L, // RailgunModelBase._fireId
        1663344340563853103L, 6177248960642588198L, // RailgunModelBase._immediateReloadId
        1663344340563853103L, 2359710046028200821L, // RailgunModelBase._reconfigureWeaponId
        1663344340563853103L, 2141301983650645649L, // RailgunModelBase._startChargingId
        2831778065257484757L, 6374265883164580909L, // RandomGoldBonusTakeModelBase._showBonusNotificationId
        2544465990449691855L, 6316377166391255195L, // RicochetModelBase._addEnergyId
        2544465990449691855L, 6316372751070128914L, // RicochetModelBase._fireDummyId
        2544465990449691855L, 8503594461052151846L, // RicochetModelBase._fireId
        2544465990449691855L, 2662571655067474667L, // RicochetModelBase._reconfigureWeaponId
        4045733714401632272L, 5080054754158852985L, // RocketLauncherModelBase._interruptSalvoId
        4268769911641487101L, 814964226900844449L, // RocketLauncherRadioExplosionModelBase._shellDestroyedId
        2803166101624878775L, 8975361725414273371L, // RotatingTurretModelBase._updateTurretId
        8345039896357067195L, 8745254785944463098L, // ScorpioModelBase._primaryDummyShotId
        8345039896357067195L, 208505630859996990L, // ScorpioModelBase._primaryShotId
        8345039896357067195L, 4568097497591618556L, // ScorpioModelBase._secondaryHideId
        8345039896357067195L, 4568097497591833860L, // ScorpioModelBase._secondaryOpenId
        732152133982227177L, 3183698678686537900L, // ShaftModelBase._activateManualTargetingId
        732152133982227177L, 8254919680762272734L, // ShaftModelBase._fireId
        732152133982227177L, 5171281261583893411L, // ShaftModelBase._reconfigureWeaponId
        732152133982227177L, 1061006404063035827L, // ShaftModelBase._stopManulaTargetingId
        1240318892254773555L, 2637790242235689519L, // ShellWeaponCommunicationModelBase._shootDummyId
        1240318892254773555L, 1168439784383392489L, // ShellWeaponCommunicationModelBase._shootId
        1240318892254773555L, 8433553228366552773L, // ShellWeaponCommunicationModelBase._shootToPositionId
        1240318892254773555L, 8433478043499666834L, // ShellWeaponCommunicationModelBase._shootWithTargetId
        5867914731324680416L, 1436394741539423374L, // ShotgunShotModelBase._reloadId
        5867914731324680416L, 128646616932243632L, // ShotgunShotModelBase._setRemainingShotsId
        2172139419072369403L, 3171490882125125496L, // SmokyModelBase._fireDummyId
        2172139419072369403L, 772901659708598032L, // SmokyModelBase._fireId
        1063017971053917991L, 4703589152125219089L, // SpawnProtectionModelBase._activateId
        7163171834328288344L, 9148695708149003246L, // SpeedCharacteristicsModelBase._setSpecificationId
        8889030940127130747L, 6299890359477642632L, // StatusEffectUserModelBase._addEffectId
        8889030940127130747L, 8872197650929809377L, // StatusEffectUserModelBase._removeAllEffectsId
        8889030940127130747L, 2426455325523984241L, // StatusEffectUserModelBase._removeEffectId
        2057487026153364495L, 1653780246012371883L, // StreamWeaponModelBase._reconfigureWeaponId
        2271787261806799336L, 6374471164629053857L, // SuicideModelBase._suicideId
        1838248562944554574L, 682529720221233539L, // TankCritModelBase._critId
        6424605984954645392L, 42520361057728933L, // TankEffectSFXModelBase._effectActivatedId
        5070782446071969512L, 2337941071985398401L, // TankJammingModelBase._jammingOffId
        5070782446071969512L, 5430923797915205261L, // TankJammingModelBase._jammingOnId
        2150802556932617880L, 4862541063955121514L, // TankModelBase._activateTankId
        2150802556932617880L, 6442558957060261112L, // TankModelBase._deathConfirmedId
        2150802556932617880L, 3503849245765652149L, // TankModelBase._killId
        2150802556932617880L, 3503849245765491449L, // TankModelBase._pushId
        2150802556932617880L, 6244553590046625004L, // TankModelBase._resetConfigurationId
        2150802556932617880L, 2989701651242356625L, // TankModelBase._setHealthId
        2150802556932617880L, 5854120615662076740L, // TankModelBase._setStateId
        5523646268275163342L, 1475734987260316419L, // TankReloaderModelBase._dieId
        5523646268275163342L, 895738991764718853L, // TankReloaderModelBase._onDeathScheduledId
        5523646268275163342L, 665639539633492485L, // TankReloaderModelBase._onReloadId
        2104999573658810427L, 7910078009301382601L, // TankSpawnerModelBase._prepareToSpawnId
        2104999573658810427L, 4028620761465158251L, // TankSpawnerModelBase._spawnId
        7257138969919985658L, 9187558822227119790L, // TankStunModelBase._calmId
        7257138969919985658L, 9187558822227614985L, // TankStunModelBase._stunId
        973781565169577734L, 7647720059052212221L, // TankSuperchargeModelBase._superchargeActivatedId
        973781565169577734L, 7657330805330041244L, // TankSuperchargeModelBase._superchargeDeactivatedId
        4487090345989522582L, 8920209472087903453L, // TankTemperatureModelBase._setTemperatureId
        7295738902766942560L, 8779532205378268430L, // TeamJuggernautModelBase._bossChangedId
        7295738902766942560L, 8018942101821409153L, // TeamJuggernautModelBase._bossKilledId
        6855550629220038001L, 5256326385350796760L, // TerminatorModelBase._primaryRemoteChargeId
        6855550629220038001L, 2805722386553418492L, // TerminatorModelBase._primaryRemoteDummyId
        6855550629220038001L, 7050167951547569950L, // TerminatorModelBase._primaryRemoteShotId
        6855550629220038001L, 7539316643018047656L, // TerminatorModelBase._secondaryRemoteHideId
        6855550629220038001L, 7539316643017832352L, // TerminatorModelBase._secondaryRemoteOpenId
        573691036321759779L, 7335191430366621906L, // TeslaModelBase._prepareGlobeLightningId
        573691036321759779L, 7174636465767941533L, // TeslaModelBase._reconfigureWeaponId
        573691036321759779L, 6282822726178548587L, // TeslaModelBase._sparkId
        573691036321759779L, 6058982352227069766L, // TeslaModelBase._startFireId
        573691036321759779L, 7540280341731314166L, // TeslaModelBase._stopFireId
        1092307613749405757L, 8813105874551881850L, // ThunderModelBase._fireDummyId
        1092307613749405757L, 7304231319779615950L, // ThunderModelBase._fireId
        3212313432839858454L, 3548323294445661361L, // TimeCheckerModelBase._pingId
        8738779591519195597L, 3259573107349950777L, // TitanUltimateGeneratorModelBase._coverTankId
        8738779591519195597L, 3482025423529525056L, // TitanUltimateGeneratorModelBase._uncoverTankId
        3535248640055401164L, 7970316116371156428L, // TrackedChassisModelBase._controlId
        8384919755051909877L, 5536786668492087416L, // TwinsModelBase._fireDummyId
        8384919755051909877L, 3536472446925346048L, // TwinsModelBase._fireId
        6455142242556985012L, 1626582508993174306L, // UltimateModelBase._resetChargeId
        6455142242556985012L, 1518320782248281377L, // UltimateModelBase._showUltimateChargedId
        6455142242556985012L, 4834181928072657585L, // UltimateModelBase._ultimateUsedId
        6455142242556985012L, 7078025623569631495L, // UltimateModelBase._updateChargeAndRateId
        6455142242556985012L, 4831333077268992386L, // UltimateModelBase._updateChargeId
        7551602984488625261L, 8914117039835924034L, // VikingUltimateModelBase._effectActivatedId
        7551602984488625261L, 7174729688535406819L, // VikingUltimateModelBase._effectDeactivatedId
        3137250957878113145L, 1725571201046733716L, // WaspUltimateBombModelBase._bangId
        1237976996871886061L, 954003377929350580L, // WeaponCommonModelBase._setBuffedId
        8095090058412256921L, 4297568719524201360L, // WeaponLockingModelBase._stopId
    )
}
