/*
 * Connects the battle-service types and models to the client protocol layer in two phases inside
 * start(). First it hands IProtocol one codec object per listed class. Then it walks the flat
 * methodIds table two longs at a time and passes each model id and method id to ModelRegistry. The
 * object keeps no state beyond the two service handles and the constant id table. start() is its
 * only method, so every effect happens in that one call.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.battleservice (_codec/projects/tanks/multiplatform/battleservice) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksBattleServiceModelsBaseKtActivator {
    /**
     * Reached through ServiceDelegate with the IProtocol class and a null second argument. Each
     * codec registration in start() goes through this property, so it must resolve before the
     * first registration line runs.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Obtained the same way as protocol, through ServiceDelegate keyed by the ModelRegistry class.
     * It is used only by the pair loop at the end of start().
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Runs 21 codec registrations and then 22 model registrations, in the order written. methodIds
     * is declared lower in the class, but Kotlin runs property initializers while the object is
     * constructed, so the table is filled before any caller can invoke start().
     */
    fun start() {
        // Each line pairs a fully qualified KClass with a new codec instance. The codec is named
        // Codec plus the type's simple name, and sits in the matching package under _codec. A new
        // protocol type here needs one more line in that pattern.
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.BattleCreateParameters::class, _codec.projects.tanks.multiplatform.battleservice.CodecBattleCreateParameters())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.BattleMode::class, _codec.projects.tanks.multiplatform.battleservice.CodecBattleMode())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.BattleRoundParameters::class, _codec.projects.tanks.multiplatform.battleservice.CodecBattleRoundParameters())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.Range::class, _codec.projects.tanks.multiplatform.battleservice.CodecRange())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.ProBattleRewardLimitData::class, _codec.projects.tanks.multiplatform.battleservice.model.CodecProBattleRewardLimitData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam::class, _codec.projects.tanks.multiplatform.battleservice.model.battle.team.CodecBattleTeam())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits::class, _codec.projects.tanks.multiplatform.battleservice.model.createparams.CodecBattleLimits())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.createparams.BattleOption::class, _codec.projects.tanks.multiplatform.battleservice.model.createparams.CodecBattleOption())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.map.params.MapTheme::class, _codec.projects.tanks.multiplatform.battleservice.model.map.params.CodecMapTheme())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.performance.PerformanceCC::class, _codec.projects.tanks.multiplatform.battleservice.model.performance.CodecPerformanceCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.score.BattleAction::class, _codec.projects.tanks.multiplatform.battleservice.model.score.CodecBattleAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo::class, _codec.projects.tanks.multiplatform.battleservice.model.spectators.CodecSpectatorInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.spectators.SpectatorsModelCC::class, _codec.projects.tanks.multiplatform.battleservice.model.spectators.CodecSpectatorsModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction::class, _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecExperiencePremiumBonusByAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelCC::class, _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecStatisticsModelCC())
        // This statistics UserInfo is identified by its full package. The key is the KClass, so a
        // class of the same simple name in another package counts as a separate registration.
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.statistics.UserInfo::class, _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecUserInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.statistics.UserReward::class, _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecUserReward())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.statistics.UserStat::class, _codec.projects.tanks.multiplatform.battleservice.model.statistics.CodecUserStat())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMCC::class, _codec.projects.tanks.multiplatform.battleservice.model.statistics.dm.CodecStatisticsDMCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamCC::class, _codec.projects.tanks.multiplatform.battleservice.model.statistics.team.CodecStatisticsTeamCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel::class, _codec.projects.tanks.multiplatform.battleservice.model.types.CodecBattleSuspicionLevel())
        // The loop steps i through 0, 2, 4 … 42 across the 44 longs. At i = 0 it registers model
        // 522999963549162435 with method 1440680636919679990, the LatencyModelBase._pingId pair.
        // At i = 2 it registers model 216902005816818019 with method 8000208195328620000. The
        // table must have even length: an odd count would make methodIds[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last step, after every earlier pair had already
        // been registered.
        for (i in methodIds.indices step 2) {
            // A model id repeats once for each of its methods. For example, 2085529474881905981
            // appears eight times, so register is called once per method, not once per model.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        522999963549162435L, 1440680636919679990L, // LatencyModelBase._pingId
        216902005816818019L, 8000208195328620000L, // SpectatorsModelBase._spectatorJoinedId
        216902005816818019L, 8000208195376412452L, // SpectatorsModelBase._spectatorLeavedId
        216902005816818019L, 3943583499729295778L, // SpectatorsModelBase._tankPreparingToSpawnId
        2472262160204144219L, 4145605269036784193L, // StatisticsDMModelBase._changeUserStatId
        2472262160204144219L, 8633711911613390575L, // StatisticsDMModelBase._refreshUsersStatId
        2472262160204144219L, 3546760210246855825L, // StatisticsDMModelBase._userConnectId
        2472262160204144219L, 1416652194602611703L, // StatisticsDMModelBase._userDisconnectId
        2085529474881905981L, 8708619517129991571L, // StatisticsModelBase._fundChangeId
        2085529474881905981L, 3412731366525601521L, // StatisticsModelBase._onRankChangedId
        2085529474881905981L, 7251316292223001978L, // StatisticsModelBase._resetBattleNameId
        2085529474881905981L, 6743639250009365289L, // StatisticsModelBase._roundFinishId
        2085529474881905981L, 8708307156621030644L, // StatisticsModelBase._roundStartId
        2085529474881905981L, 5636419478064741352L, // StatisticsModelBase._roundStopId
        2085529474881905981L, 6361743146717496013L, // StatisticsModelBase._setBattleNameId
        2085529474881905981L, 3628916506766819105L, // StatisticsModelBase._statusProbablyCheaterChangedId
        787936358514072261L, 5871526952594472533L, // StatisticsTeamModelBase._changeTeamScoreId
        787936358514072261L, 6356214729562880865L, // StatisticsTeamModelBase._changeUserStatId
        787936358514072261L, 6792909073115695089L, // StatisticsTeamModelBase._refreshUsersStatId
        787936358514072261L, 5780844627196819808L, // StatisticsTeamModelBase._swapTeamId
        787936358514072261L, 1661920281800548495L, // StatisticsTeamModelBase._userConnectId
        787936358514072261L, 793957265923484969L, // StatisticsTeamModelBase._userDisconnectId
    )
}
