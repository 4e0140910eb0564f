/*
 * Wires the users package into networking. Five codec registrations tell the protocol how to read
 * and write the friends, user container, notification setting, rank bounds and chat moderator
 * level types. Then each model and method id pair goes to the model registry. Both services are
 * reached through delegated properties, and only start reads methodIds, a flat array of pairs.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.users (_codec/projects/tanks/multiplatform/users) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksUsersModelsBaseKtActivator {
    /**
     * Each read of this property, like modelRegistry below, goes through the ServiceDelegate's
     * getValue, and start is where both are used.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * methodIds is declared below this method, but as a property it is filled in during
     * construction, so it is ready whenever start is called on a built activator.
     */
    fun start() {
        protocol.registerCodecForType(projects.tanks.multiplatform.users.model.friends.FriendsCC::class, _codec.projects.tanks.multiplatform.users.model.friends.CodecFriendsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.users.model.friends.container.UserContainerCC::class, _codec.projects.tanks.multiplatform.users.model.friends.container.CodecUserContainerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.users.model.switchbattleinvite.NotificationEnabledCC::class, _codec.projects.tanks.multiplatform.users.model.switchbattleinvite.CodecNotificationEnabledCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds::class, _codec.projects.tanks.multiplatform.users.model.userbattlestatistics.rank.CodecRankBounds())
        protocol.registerCodecForType(projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel::class, _codec.projects.tanks.multiplatform.users.services.chatmoderator.CodecChatModeratorLevel())
        // Walks the array two entries at a time: i = 0 registers methodIds[0] as the model id with
        // methodIds[1] as the method id, and with 16 pairs the last step is i = 30. An odd array
        // length would make methodIds[i + 1] overrun.
        for (i in methodIds.indices step 2) {
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        7286757952195114814L, 6299129055881302643L, // FriendsAcceptedModelBase._onAddingId
        7286757952195114814L, 7641184063359995954L, // FriendsAcceptedModelBase._onRemovedId
        433350986715773690L, 874580289058840111L, // FriendsAcceptedNotificatorModelBase._onAddingId
        433350986715773690L, 8665244902239181714L, // FriendsAcceptedNotificatorModelBase._onRemovedId
        6666386288157781248L, 6157413826083170869L, // FriendsIncomingModelBase._onAddingId
        6666386288157781248L, 6412387886607470668L, // FriendsIncomingModelBase._onRemovedId
        6165842138816273510L, 7420694962019911375L, // FriendsIncomingNotificatorModelBase._onAddingId
        6165842138816273510L, 8680614953227323122L, // FriendsIncomingNotificatorModelBase._onRemovedId
        7272122855372520854L, 2612223562574608892L, // FriendsModelBase._acceptSuccessId
        7272122855372520854L, 1590697140490653416L, // FriendsModelBase._acceptedLimitExceededId
        7272122855372520854L, 1338663800868114384L, // FriendsModelBase._alreadyInAcceptedFriendsId
        7272122855372520854L, 1498719636425541007L, // FriendsModelBase._alreadyInIncomingFriendsId
        7272122855372520854L, 1909871666630534251L, // FriendsModelBase._alreadyInOutgoingFriendsId
        7272122855372520854L, 2934412551480614122L, // FriendsModelBase._friendRequestSentId
        7272122855372520854L, 3909719079251247927L, // FriendsModelBase._incomingLimitExceededId
        7272122855372520854L, 3291064285896039435L, // FriendsModelBase._yourAcceptedLimitExceededId
    )
}
