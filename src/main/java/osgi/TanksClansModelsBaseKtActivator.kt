/*
 * Does the same two-step startup for clan types: start registers twenty clan data classes with the
 * protocol, each paired with a freshly constructed codec, and then passes a flat table of model id
 * and method id pairs to the model registry one pair at a time. The protocol and the registry are
 * reached only through property delegates, and the id table is a property filled during
 * construction. Because of this, the only call that matters is start, and the codec step always
 * finishes before the first id is registered.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.clans (_codec/projects/tanks/multiplatform/clans) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksClansModelsBaseKtActivator {
    /**
     * Declared with by, so each read of protocol inside start is routed through this
     * ServiceDelegate instance instead of a backing field; the twenty codec lines make twenty such
     * reads.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Read only inside the id loop, once per iteration, so it is reached 73 times per call to
     * start; the delegate object itself is created when the activator is constructed.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Runs codec registration and then id registration in sequence. methodIds is declared after
     * this method, but it is set in the constructor, so its 146 entries are present before start
     * can be called.
     */
    fun start() {
        // Every line follows one pattern: the KClass of a clan type plus a new codec object built
        // on the spot, so no codec instance is shared between types or kept by this class.
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag::class, _codec.projects.tanks.multiplatform.clans.clan.clanflag.CodecClanFlag())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsCC::class, _codec.projects.tanks.multiplatform.clans.clan.clanfriends.CodecClanFriendsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.clanmembersdata.ClanMembersCC::class, _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata.CodecClanMembersCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData::class, _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata.CodecUserData())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.incoming.ClanIncmingCC::class, _codec.projects.tanks.multiplatform.clans.clan.incoming.CodecClanIncmingCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.info.ClanInfoCC::class, _codec.projects.tanks.multiplatform.clans.clan.info.CodecClanInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.outgoing.ClanOutgoingCC::class, _codec.projects.tanks.multiplatform.clans.clan.outgoing.CodecClanOutgoingCC())
        // The three permissions types, ClanAction, ClanPermission and ClanPermissionsCC, each get
        // their own codec; registering one class does not cover the others in its package.
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.permissions.ClanAction::class, _codec.projects.tanks.multiplatform.clans.clan.permissions.CodecClanAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.permissions.ClanPermission::class, _codec.projects.tanks.multiplatform.clans.clan.permissions.CodecClanPermission())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.clan.permissions.ClanPermissionsCC::class, _codec.projects.tanks.multiplatform.clans.clan.permissions.CodecClanPermissionsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.container.ContainerCC::class, _codec.projects.tanks.multiplatform.clans.container.CodecContainerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.license.user.LicenseClanUserCC::class, _codec.projects.tanks.multiplatform.clans.license.user.CodecLicenseClanUserCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.notifier.ClanNotifierData::class, _codec.projects.tanks.multiplatform.clans.notifier.CodecClanNotifierData())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.panel.ClanEditPriceCC::class, _codec.projects.tanks.multiplatform.clans.panel.CodecClanEditPriceCC())
        // ForeignClanCC and ForeignClanData come from the same package but are still registered as
        // separate types, each with its own codec.
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanCC::class, _codec.projects.tanks.multiplatform.clans.panel.foreignclan.CodecForeignClanCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanData::class, _codec.projects.tanks.multiplatform.clans.panel.foreignclan.CodecForeignClanData())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.panel.loadingclan.ClanLoadingPanelCC::class, _codec.projects.tanks.multiplatform.clans.panel.loadingclan.CodecClanLoadingPanelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.panel.notification.ClanPanelNotificationCC::class, _codec.projects.tanks.multiplatform.clans.panel.notification.CodecClanPanelNotificationCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.space.createclan.ClanCreateCC::class, _codec.projects.tanks.multiplatform.clans.space.createclan.CodecClanCreateCC())
        // This is the twentieth and last codec call; the id loop below runs only after it returns.
        protocol.registerCodecForType(projects.tanks.multiplatform.clans.user.ClanUserCC::class, _codec.projects.tanks.multiplatform.clans.user.CodecClanUserCC())
        // methodIds holds 146 longs, so stepping by 2 gives i = 0, 2 … 144, which is 73 passes.
        // The length must stay even: with an odd count, the last pass would read methodIds[i + 1]
        // past the end and throw ArrayIndexOutOfBoundsException partway through registration.
        for (i in methodIds.indices step 2) {
            // Register is called once per pair even when the model id repeats. For example, i = 0
            // registers model 871785774630866042 with method 8505528268518035537, and i = 144
            // registers 8495889215182031654 with 2240897788941501720. Model 1115275516484037832 is
            // passed sixteen times in a row, for i = 94 through 124, each time with a different
            // method id.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        871785774630866042L, 8505528268518035537L, // ClanAcceptedModelBase._onAddingId
        871785774630866042L, 5416959277000689134L, // ClanAcceptedModelBase._onRemovedId
        6768558945605412944L, 4067091950557716357L, // ClanAcceptedNotificatorModelBase._onAddingId
        6768558945605412944L, 3047358033552964356L, // ClanAcceptedNotificatorModelBase._onRemovedId
        2258608502530454776L, 529192590824176645L, // ClanBlockModelBase._clanBanedId
        6042266992054445914L, 965038718622205192L, // ClanCreateModelBase._alreadyInClanId
        6042266992054445914L, 2841628493531209402L, // ClanCreateModelBase._correctNameId
        6042266992054445914L, 1098447085609281141L, // ClanCreateModelBase._correctTagId
        6042266992054445914L, 7242085173649581109L, // ClanCreateModelBase._nameIsIncorrectId
        6042266992054445914L, 9094713730473788268L, // ClanCreateModelBase._notUniqueNameId
        6042266992054445914L, 3863715424926803855L, // ClanCreateModelBase._notUniqueTagId
        6042266992054445914L, 1098125832007411821L, // ClanCreateModelBase._otherErrorId
        6042266992054445914L, 775784824927236828L, // ClanCreateModelBase._tagIsIncorrectId
        8115862559097350286L, 9173450165804477684L, // ClanFriendsModelBase._onUserAddId
        8115862559097350286L, 2259562525324509359L, // ClanFriendsModelBase._onUserRemoveId
        8115862559097350286L, 2102592086285207698L, // ClanFriendsModelBase._userJoinClanId
        3413041240691998182L, 2116619297575918257L, // ClanIncomingModelBase._onAddingId
        3413041240691998182L, 8171778085109430386L, // ClanIncomingModelBase._onRemovedId
        6220257539261493170L, 203455778751335299L, // ClanIncomingNotificatorModelBase._onAddingId
        6220257539261493170L, 6307129156416084158L, // ClanIncomingNotificatorModelBase._onRemovedId
        7076997842038370798L, 1137031257296827847L, // ClanMembersDataModelBase._sendDataId
        1950513864460929950L, 8270197748066292911L, // ClanModelBase._alreadyInAcceptedId
        1950513864460929950L, 2921439373521956096L, // ClanModelBase._alreadyInClanId
        1950513864460929950L, 7126678172355112774L, // ClanModelBase._alreadyInClanIncomingId
        1950513864460929950L, 7126678344122690188L, // ClanModelBase._alreadyInClanOutgoingId
        1950513864460929950L, 7589877496319635201L, // ClanModelBase._alreadyInUserOutgoingId
        1950513864460929950L, 2643597252804891336L, // ClanModelBase._maxMembersId
        1950513864460929950L, 7821016019007652825L, // ClanModelBase._userExistId
        1950513864460929950L, 8171556272533651970L, // ClanModelBase._userLowRankId
        1950513864460929950L, 4936172528462495806L, // ClanModelBase._userNotExistId
        7949064601138261608L, 8814983091022938481L, // ClanNotifierModelBase._sendDataId
        6048708024205731750L, 1461819455835620465L, // ClanOutgoingModelBase._onAddingId
        6048708024205731750L, 8422914968360441294L, // ClanOutgoingModelBase._onRemovedId
        2606798949852309286L, 7964399173020404361L, // ClanPanelNotificationModelBase._newAcceptedUserId
        2606798949852309286L, 8876484926014055516L, // ClanPanelNotificationModelBase._newClanInviteId
        2606798949852309286L, 7752107009821952394L, // ClanPanelNotificationModelBase._newIncomingUserId
        2606798949852309286L, 5681585629533054379L, // ClanPanelNotificationModelBase._updateRestrictionTimeJoinClanId
        6882547137659234022L, 3744111642464146587L, // ClanPermissionsModelBase._updateActionsId
        2023935033691193766L, 5431051470628560497L, // ClanUserAcceptedModelBase._onAddingId
        2023935033691193766L, 2341898910974720974L, // ClanUserAcceptedModelBase._onRemovedId
        5297988375509642470L, 8283979377870649371L, // ClanUserAcceptedNotificatorModelBase._onAddingId
        5297988375509642470L, 1451056302818902234L, // ClanUserAcceptedNotificatorModelBase._onRemovedId
        4813819753066546054L, 2540739041638637649L, // ClanUserIncomingModelBase._onAddingId
        4813819753066546054L, 4975933980834870766L, // ClanUserIncomingModelBase._onRemovedId
        649690707811173020L, 7036579732984679577L, // ClanUserIncomingNotificatorModelBase._onAddingId
        649690707811173020L, 3226957146864862616L, // ClanUserIncomingNotificatorModelBase._onRemovedId
        6101288557408637643L, 2197458145772399319L, // ClanUserLoaderModelBase._showWindowId
        1115275516484037832L, 246375933974875495L, // ClanUserModelBase._alreadyInAcceptedId
        1115275516484037832L, 2654832856752451606L, // ClanUserModelBase._alreadyInClanId
        1115275516484037832L, 7181081297769655902L, // ClanUserModelBase._alreadyInClanOutgoingId
        1115275516484037832L, 246376163847464422L, // ClanUserModelBase._alreadyInIncomingId
        1115275516484037832L, 246376335615041836L, // ClanUserModelBase._alreadyInOutgoingId
        1115275516484037832L, 1396873965565453319L, // ClanUserModelBase._clanBlockedId
        1115275516484037832L, 7273589105071129668L, // ClanUserModelBase._clanExistId
        1115275516484037832L, 4055708865249377998L, // ClanUserModelBase._clanIncomingRequestDisabledId
        1115275516484037832L, 6409604452180237449L, // ClanUserModelBase._clanNotExistId
        1115275516484037832L, 5468958804872316273L, // ClanUserModelBase._creatorLeaveOfClanIfEmptyClanId
        1115275516484037832L, 829688362537212989L, // ClanUserModelBase._joinClanId
        1115275516484037832L, 829688408607058074L, // ClanUserModelBase._leftClanId
        1115275516484037832L, 4880074127246447030L, // ClanUserModelBase._removeClanBonusesId
        1115275516484037832L, 8859088031384930809L, // ClanUserModelBase._showAlertFullClanId
        1115275516484037832L, 6743859698435304619L, // ClanUserModelBase._updateStatusBonusesClanId
        1115275516484037832L, 1381932048462271336L, // ClanUserModelBase._userLowRankId
        881620222948704326L, 991279107648199953L, // ClanUserOutgoingModelBase._onAddingId
        881620222948704326L, 6163835825449594578L, // ClanUserOutgoingModelBase._onRemovedId
        4421481192894899056L, 8901564444462545914L, // ForeignClanModelBase._alreadyInClanOutgoingId
        4421481192894899056L, 7825106856388969410L, // ForeignClanModelBase._alreadyInIncomingId
        4421481192894899056L, 5454291148903918511L, // ForeignClanModelBase._clanBlockedId
        4421481192894899056L, 8750217381325023396L, // ForeignClanModelBase._onJoinClanId
        4421481192894899056L, 5169318596431801896L, // ForeignClanModelBase._showForeignClanId
        4421481192894899056L, 3278251660558768913L, // ForeignClanModelBase._userSmallRankForAddClanId
        8495889215182031654L, 3188647720349732839L, // LicenseClanUserModelBase._addClanLicenseId
        8495889215182031654L, 2240897788941501720L, // LicenseClanUserModelBase._removeClanLicenseId
    )
}
