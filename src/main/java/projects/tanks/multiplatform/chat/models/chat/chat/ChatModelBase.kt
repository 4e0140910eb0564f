/*
 * Chat model base that decodes incoming server calls and passes them to abstract handlers, and
 * owns a ChatModelServer for outgoing calls. Construction runs initCodecs, which registers the
 * constructor codec under modelId and fetches the argument codecs. invoke then matches a method
 * id, decodes that method's arguments from the buffer and calls cleanUsersMessages, showMessages
 * or updateTypingSpeedAntifloodParams.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.types.ChatMessage

abstract class ChatModelBase : Model<ChatCC>() {
    lateinit var _cleanUsersMessages_uidCodec: ICodec
    lateinit var _showMessages_messagesCodec: ICodec

    lateinit var server: ChatModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 6071565290933648049

    val _cleanUsersMessagesId: Long = 3430453981713932879

    val _showMessagesId: Long = 4202027557179282961

    val _updateTypingSpeedAntifloodParamsId: Long = 2637004439773039233

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the service
     * delegates and modelId, which initCodecs reads.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId

    fun initCodecs() {
        server = ChatModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ChatCC::class, false)))
        _cleanUsersMessages_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showMessages_messagesCodec =
                protocol.getCodec(ListCodecInfo(TypeCodecInfo(ChatMessage::class, false), false))
    }

    /**
     * Ids that match none of the three constants fall through and are ignored without error.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _cleanUsersMessagesId) {
            val uid = _cleanUsersMessages_uidCodec.decode(protocolBuffer) as String

            cleanUsersMessages(uid)
            return
        }
        if (methodId == _showMessagesId) {
            val messages =
                    _showMessages_messagesCodec.decode(protocolBuffer) as List<ChatMessage>

            showMessages(messages)
            return
        }
        if (methodId == _updateTypingSpeedAntifloodParamsId) {
            // These two ints are read straight from the raw buffer with no codec. Arguments
            // evaluate left to right, so the first int becomes symbolCost and the second
            // enterCost.
            val buffer = protocolBuffer.buffer
            updateTypingSpeedAntifloodParams(buffer.readInt(), buffer.readInt())
            return
        }
    }

    abstract fun cleanUsersMessages(uid: String)
    abstract fun showMessages(messages: List<ChatMessage>)
    abstract fun updateTypingSpeedAntifloodParams(symbolCost: Int, enterCost: Int)
}
