/*
 * Registers codecs for the types of the tanksservices package with the protocol, then tells the
 * model registry which method ids belong to which model id. Both services come from delegated
 * properties, and start does all the work. It makes twenty-three registerCodecForType calls, each
 * pairing a type class with a new codec object, and then loops over methodIds. methodIds is a flat
 * array read two values at a time, a model id followed by a method id, and each pair carries a
 * comment naming the ModelBase field it stands for. The array is filled when the object is
 * constructed, so it is ready before start can read it.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.tanksservices (_codec/projects/tanks/multiplatform/tanksservices) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksServicesModelsBaseKtActivator {
    /**
     * Read through ServiceDelegate on every access, as Kotlin delegated properties are; start
     * reads it once for each codec registration.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Read only inside the methodIds loop, which calls register once per pair.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * All codecs are registered before any method id. The two phases do not depend on each other
     * in this code, but both have to have run before these registrations are in place for the
     * package's types and calls.
     */
    fun start() {
        // Component-state types (names ending in CC) and data types are mixed in this list. It
        // follows the order of the full package paths, and each type is paired with the codec of
        // the same name under _codec.
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.clientrestarttime.OnceADayActionCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.clientrestarttime.CodecOnceADayActionCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.listener.UserNotifierCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.listener.CodecUserNotifierCC())
        // The logging entries register the logger's CC type plus the four action or screen types
        // from its subpackages.
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.logging.UserActionsLoggerCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.logging.CodecUserActionsLoggerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction::class, _codec.projects.tanks.multiplatform.tanksservices.model.logging.battlelist.CodecBattleSelectAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen::class, _codec.projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.CodecGameScreen())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction::class, _codec.projects.tanks.multiplatform.tanksservices.model.logging.garage.CodecGarageAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction::class, _codec.projects.tanks.multiplatform.tanksservices.model.logging.payment.CodecPaymentAction())
        // AbstractNotifier gets a codec of its own, separate from the per-notifier data types that
        // follow.
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.CodecAbstractNotifier())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.battle.CodecBattleNotifierData())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.online.CodecOnlineNotifierData())
        // Premium is the only notifier package here with both a CC type and a Data type
        // registered.
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium.CodecPremiumNotifierCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierData::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium.CodecPremiumNotifierData())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.rank.CodecRankNotifierData())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierData::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.referrals.CodecReferralNotifierData())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierData::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.CodecSNUidNotifierData())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData::class, _codec.projects.tanks.multiplatform.tanksservices.model.notifier.uid.CodecUidNotifierData())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.ProAbonementNotifierCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.CodecProAbonementNotifierCC())
        // RankInfo and RankLoaderCC share the rankloader package, and ReconnectCC and
        // RemoteEndpointData share the reconnect package.
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo::class, _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankLoaderCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.reconnect.ReconnectCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.reconnect.CodecReconnectCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.reconnect.RemoteEndpointData::class, _codec.projects.tanks.multiplatform.tanksservices.model.reconnect.CodecRemoteEndpointData())
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckCC::class, _codec.projects.tanks.multiplatform.tanksservices.model.uidcheck.CodecUidCheckCC())
        // This is the only type outside the model packages; it comes from types.battle.
        protocol.registerCodecForType(projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData::class, _codec.projects.tanks.multiplatform.tanksservices.types.battle.CodecBattleInfoData())
        // With step 2 the loop visits only even indices. With 34 values it runs for i = 0, 2, ...,
        // 32. At i = 0 it registers model 3885077615914307071 with method 8490788377017654021. At
        // i = 2 it registers the same model with 2654121441022489124. An array of odd length would
        // make methodIds[i + 1] throw on the last pass.
        for (i in methodIds.indices step 2) {
            // The even index holds the model id and the odd index the method id. A model with
            // several methods is passed to register once for each method: BattleNotifierModelBase
            // and ReconnectModelBase three times each, PremiumNotifierModelBase and
            // UserActionsLoggerModelBase twice each.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        3885077615914307071L, 8490788377017654021L, // BattleNotifierModelBase._leaveBattleId
        3885077615914307071L, 2654121441022489124L, // BattleNotifierModelBase._leaveGroupId
        3885077615914307071L, 2294614206699594086L, // BattleNotifierModelBase._setBattleId
        2009560714711279199L, 7795510382230390111L, // OnlineNotifierModelBase._setOnlineId
        1298753286651761171L, 4567332396287339500L, // PremiumNotifierModelBase._sendDataId
        1298753286651761171L, 5033809779759544417L, // PremiumNotifierModelBase._updateTimeLeftId
        7019981464353739346L, 8285569264978375868L, // ProBattleNotifierModelBase._setRemainingAbonementTimeSecId
        258682513334072065L, 5543735653822042458L, // RankNotifierModelBase._setRankId
        6492191529573968679L, 4504535536312151081L, // ReconnectModelBase._reconnectFastId
        6492191529573968679L, 7527028540450286632L, // ReconnectModelBase._serverReadyToReconnectId
        6492191529573968679L, 6849385989777486034L, // ReconnectModelBase._setSingleEntranceHashId
        8180405456677283364L, 2039609684717744752L, // ReferralNotifierModelBase._setIsReferralId
        7480853897337546720L, 4769228253150636424L, // SNUidNotifierModelBase._setSNUidId
        6627517808336136295L, 1361803917390532801L, // UidCheckModelBase._validateResultId
        4255726087158005051L, 1246109053620123806L, // UidNotifierModelBase._setUidId
        1850509145998626828L, 5848693330284271305L, // UserActionsLoggerModelBase._trackPurchaseForGameCurrencyId
        1850509145998626828L, 6025940417100022717L, // UserActionsLoggerModelBase._trackPurchaseId
    )
}
