/*
 * Fills two services in turn: start first binds each chat data class to a newly built codec
 * through the protocol, then reads a flat table of longs two at a time and gives each model id and
 * method id pair to the model registry. Both services are reached through property delegates. The
 * id table is a property set during construction, so start has everything it needs once an
 * instance exists.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.chat (_codec/projects/tanks/multiplatform/chat) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksChatModelsBaseKtActivator {
    /**
     * Declared with by, so every read of protocol goes through the ServiceDelegate object created
     * here rather than a field of this class; the first read is the first codec line in start.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Uses the same delegation as protocol; it is read only inside the id loop, once per pair, so
     * seven times per call to start.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * methodIds is declared below this method, but Kotlin sets it during construction, so it is
     * already filled when start runs.
     */
    fun start() {
        // Each call passes the class object of a chat type and a new codec instance; twelve types
        // are registered this way, one per line.
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.chat.chat.ChannelSidAndName::class, _codec.projects.tanks.multiplatform.chat.models.chat.chat.CodecChannelSidAndName())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode::class, _codec.projects.tanks.multiplatform.chat.models.chat.chat.CodecChatAddressMode())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.chat.chat.ChatCC::class, _codec.projects.tanks.multiplatform.chat.models.chat.chat.CodecChatCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.chat.chat.HashTagData::class, _codec.projects.tanks.multiplatform.chat.models.chat.chat.CodecHashTagData())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode::class, _codec.projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.CodecPersonalMessageReceiveMode())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.clanchat.clanchat.ClanChatCC::class, _codec.projects.tanks.multiplatform.chat.models.clanchat.clanchat.CodecClanChatCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.news.showing.NewsItemData::class, _codec.projects.tanks.multiplatform.chat.models.news.showing.CodecNewsItemData())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC::class, _codec.projects.tanks.multiplatform.chat.models.news.showing.CodecNewsShowingCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.types.BattleChatLink::class, _codec.projects.tanks.multiplatform.chat.types.CodecBattleChatLink())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.types.ChatMessage::class, _codec.projects.tanks.multiplatform.chat.types.CodecChatMessage())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.types.MessageType::class, _codec.projects.tanks.multiplatform.chat.types.CodecMessageType())
        protocol.registerCodecForType(projects.tanks.multiplatform.chat.types.UserStatus::class, _codec.projects.tanks.multiplatform.chat.types.CodecUserStatus())
        // methodIds holds 14 longs, so i takes the values 0, 2 … 12 over seven passes; the array
        // must keep an even length, because an odd one would make methodIds[i + 1] read past the
        // end on the last pass.
        for (i in methodIds.indices step 2) {
            // For example, i = 0 registers model 6071565290933648049 with method
            // 3430453981713932879, and i = 12 registers 868364325972433765 with
            // 314983404410424222.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        6071565290933648049L, 3430453981713932879L, // ChatModelBase._cleanUsersMessagesId
        6071565290933648049L, 4202027557179282961L, // ChatModelBase._showMessagesId
        6071565290933648049L, 2637004439773039233L, // ChatModelBase._updateTypingSpeedAntifloodParamsId
        891137447706578619L, 6128944648146277068L, // ClanChatModelBase._receiveMessageId
        891137447706578619L, 2084673864582722213L, // ClanChatModelBase._showMessagesHistoryId
        868364325972433765L, 1565008115349134490L, // NewsShowingModelBase._removeNewsItemId
        868364325972433765L, 314983404410424222L, // NewsShowingModelBase._sendNewsItemId
    )
}
