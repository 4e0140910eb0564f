/*
 * On start, maps seventeen classes to new codec instances in the protocol, then walks methodIds
 * two entries at a time and registers each model id with one of its method ids. Both services are
 * obtained through ServiceDelegate by their interface class. All codecs are registered before any
 * method id. A model id appears once for each method it owns, so repeats in the first column of
 * the table are expected.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.battleselect (_codec/projects/tanks/multiplatform/battleselect) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksBattleSelectModelsBaseKtActivator {
    /**
     * Receives every codec registration in start; looked up through ServiceDelegate by the
     * IProtocol class.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Receives the model and method id pairs from methodIds; looked up the same way by the
     * ModelRegistry class.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * methodIds is declared below start, but its initializer runs when the object is constructed,
     * so the table is filled before start reads it. A second call to start repeats every
     * registration call.
     */
    fun start() {
        // Each call passes the type's KClass and a new codec object. In this file the codec class
        // is always the type's simple name prefixed with Codec, in the same package path under
        // _codec, so a new type is added by one more line of that shape.
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.battle.BattleInfoCC::class, _codec.projects.tanks.multiplatform.battleselect.model.battle.CodecBattleInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoCC::class, _codec.projects.tanks.multiplatform.battleselect.model.battle.dm.CodecBattleDMInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser::class, _codec.projects.tanks.multiplatform.battleselect.model.battle.entrance.user.CodecBattleInfoUser())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.battle.param.BattleParamInfoCC::class, _codec.projects.tanks.multiplatform.battleselect.model.battle.param.CodecBattleParamInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.battle.team.TeamBattleInfoCC::class, _codec.projects.tanks.multiplatform.battleselect.model.battle.team.CodecTeamBattleInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.battleselect.create.BattleCreateCC::class, _codec.projects.tanks.multiplatform.battleselect.model.battleselect.create.CodecBattleCreateCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.formatbattle.FormatBattleInfo::class, _codec.projects.tanks.multiplatform.battleselect.model.formatbattle.CodecFormatBattleInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.formatbattle.FormatBattleOptionsCC::class, _codec.projects.tanks.multiplatform.battleselect.model.formatbattle.CodecFormatBattleOptionsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.map.MapInfoCC::class, _codec.projects.tanks.multiplatform.battleselect.model.map.CodecMapInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupCC::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.CodecMatchmakingGroupCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.CodecMatchmakingUserData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.CodecMountItemsUserData())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.modes.CodecMatchmakingModeRank())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.queue.CodecMatchmakingMode())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.queue.CodecRegistrationSource())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutCC::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view.CodecMatchmakingLayoutCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.battleselect.model.matchmaking.view.WarInfo::class, _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view.CodecWarInfo())
        // Steps over indices 0, 2, 4 and so on, so i is always a model id and i + 1 its method id.
        // The table must keep an even length, or the last i + 1 runs past the end and throws. With
        // 45 pairs the loop runs from i = 0 to i = 88.
        for (i in methodIds.indices step 2) {
            // The first pass gives the BattleCreateModelBase model id with
            // _createFailedBattleCreateDisabledId; the last, at i = 88, gives
            // TeamBattleInfoModelBase with _updateUserScoreId. The order of the table is the order
            // of registration.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        8618289906968528240L, 849912474669372210L, // BattleCreateModelBase._createFailedBattleCreateDisabledId
        8618289906968528240L, 7542085633816094294L, // BattleCreateModelBase._createFailedServerIsHaltingId
        8618289906968528240L, 3748490273709739281L, // BattleCreateModelBase._createFailedTooManyBattlesFromYouId
        8618289906968528240L, 4735121264368139887L, // BattleCreateModelBase._createFailedYouAreBannedId
        8618289906968528240L, 5425510324539583895L, // BattleCreateModelBase._setFilteredBattleNameId
        994751080759166914L, 5500506947295869799L, // BattleDMInfoModelBase._addUserId
        994751080759166914L, 3174409532068648254L, // BattleDMInfoModelBase._removeUserId
        994751080759166914L, 6635862338174306891L, // BattleDMInfoModelBase._updateUserScoreId
        532750833650130316L, 6130398608824800551L, // BattleEntranceModelBase._enterToBattleFailedId
        532750833650130316L, 8466121840412813207L, // BattleEntranceModelBase._equipmentNotMatchConstraintsId
        532750833650130316L, 6292253993629897880L, // BattleEntranceModelBase._fightFailedServerIsHaltingId
        2913056477936031270L, 7403247229773089923L, // BattleInfoModelBase._resetBattleNameId
        2913056477936031270L, 8930926847959017775L, // BattleInfoModelBase._roundFinishedId
        2913056477936031270L, 6852580722697364034L, // BattleInfoModelBase._roundStartedId
        2913056477936031270L, 8399333088188950506L, // BattleInfoModelBase._setBattleNameId
        2913056477936031270L, 4503699991307339235L, // BattleInfoModelBase._updateFundId
        2913056477936031270L, 7708461874480136055L, // BattleInfoModelBase._updateSuspicionId
        2913056477936031270L, 2454305702329641583L, // BattleInfoModelBase._updateUserSuspiciousStateId
        2581043314307992376L, 7185655480741610982L, // BattleSelectModelBase._battleItemsPacketJoinSuccessId
        2581043314307992376L, 5286660700932747815L, // BattleSelectModelBase._selectId
        1903546604199321676L, 5278663298164192098L, // GroupInviteWindowModelBase._showId
        6675582676627481252L, 4819106177481987296L, // MatchmakingGroupInviteModelBase._acceptedId
        6675582676627481252L, 2105112637064188913L, // MatchmakingGroupInviteModelBase._rejectInvitationToGroupDisabledId
        6675582676627481252L, 2032002041890761467L, // MatchmakingGroupInviteModelBase._rejectUserAlreadyInGroupId
        6675582676627481252L, 1609791698764183776L, // MatchmakingGroupInviteModelBase._rejectUserOfflineId
        6675582676627481252L, 4819105707792523273L, // MatchmakingGroupInviteModelBase._rejectedId
        6675582676627481252L, 1027796139481680406L, // MatchmakingGroupInviteModelBase._sendInviteId
        104562115846147942L, 1965570026066462607L, // MatchmakingGroupNotifyModelBase._addUserId
        104562115846147942L, 6330505994629167126L, // MatchmakingGroupNotifyModelBase._removeUserId
        104562115846147942L, 3422925135801547845L, // MatchmakingGroupNotifyModelBase._userMountedItemId
        104562115846147942L, 3896773663152684598L, // MatchmakingGroupNotifyModelBase._userNotReadyId
        104562115846147942L, 7344882059299080259L, // MatchmakingGroupNotifyModelBase._userReadyId
        5932347630672640435L, 2940206844144431089L, // MatchmakingLayoutModelBase._hideMatchmakingViewId
        5932347630672640435L, 3182939728106937130L, // MatchmakingLayoutModelBase._showMatchmakingViewId
        7164185146287630122L, 5550250572696857863L, // MatchmakingNotifyModelBase._registrationCancelledId
        7164185146287630122L, 3998411033492045559L, // MatchmakingNotifyModelBase._registrationTimeoutId
        7164185146287630122L, 7327528217276507107L, // MatchmakingNotifyModelBase._userRegistrationSuccessfulId
        9207859197453853002L, 245987130908991811L, // MatchmakingSpectatorEntranceModelBase._enterFailedNoSuitableBattlesId
        6562332220215057023L, 8009147528103070285L, // ProBattleRewardLimitLoadingModelBase._initializeProBattleRewardLimitId
        6562332220215057023L, 9045061171239007459L, // ProBattleRewardLimitLoadingModelBase._sendWarnMessageId
        6652129902375288094L, 4649894699348452281L, // TeamBattleInfoModelBase._addUserId
        6652129902375288094L, 8412189401960347554L, // TeamBattleInfoModelBase._removeUserId
        6652129902375288094L, 4436756109011327056L, // TeamBattleInfoModelBase._swapTeamsId
        6652129902375288094L, 1480425466344702439L, // TeamBattleInfoModelBase._updateTeamScoreId
        6652129902375288094L, 1480424224583906965L, // TeamBattleInfoModelBase._updateUserScoreId
    )
}
