/*
 * Decodes incoming clan chat calls and hands them to the abstract handlers that subclasses
 * implement. Construction builds the server stub, registers the ClanChatCC codec under modelId,
 * and fetches codecs for a single ChatMessage and for a list of them. invoke then compares the
 * method id with the two id constants and decodes the buffer with the matching codec.
 */
package projects.tanks.multiplatform.chat.models.clanchat.clanchat

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.types.ChatMessage

abstract class ClanChatModelBase : Model<ClanChatCC>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    val _receiveMessageId : Long = 6128944648146277068L

    lateinit var _receiveMessage_messageCodec : ICodec

    val _showMessagesHistoryId : Long = 2084673864582722213L

    lateinit var _showMessagesHistory_chatMessagesCodec : ICodec

    var modelId : Long = 891137447706578619L

    override var id : Long = 0L

    lateinit var server : ClanChatModelServer

    /**
     * initCodecs must run here, because invoke relies on the lateinit codecs, and reading them
     * before they are assigned throws.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ClanChatModelServer(this)
        // The registry keys this codec by modelId, so decoding the constructor data depends on
        // that id staying the same.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanChatCC::class, false)))
        _receiveMessage_messageCodec = protocol.getCodec(TypeCodecInfo(ChatMessage::class, false))
        _showMessagesHistory_chatMessagesCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ChatMessage::class, false), false))
    }

    /**
     * A method id that matches neither constant is ignored, and its bytes are left unread in the
     * buffer.
     */
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _receiveMessageId) {
            receiveMessage(_receiveMessage_messageCodec.decode(protocolBuffer) as ChatMessage)
        } else if (methodId == _showMessagesHistoryId) {
            showMessagesHistory(_showMessagesHistory_chatMessagesCodec.decode(protocolBuffer) as List<ChatMessage>)
        }
    }

    abstract fun receiveMessage(message : ChatMessage)

    abstract fun showMessagesHistory(chatMessages : List<ChatMessage>)

}
