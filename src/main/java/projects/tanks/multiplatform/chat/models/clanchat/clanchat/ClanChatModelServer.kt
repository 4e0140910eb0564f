/*
 * Sends a clan chat message as a command for the model's current object. The target name and the
 * text are encoded in that order into the shared buffer. The buffer is flipped for reading before
 * it is sent and cleared afterwards, so each call starts with an empty buffer.
 */
package projects.tanks.multiplatform.chat.models.clanchat.clanchat

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanChatModelServer(var model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    val _sendMessageId : Long = 7850830218180555591L

    lateinit var _sendMessage_targetUserNameCodec : ICodec

    lateinit var _sendMessage_textCodec : ICodec

    /**
     * Defaults to the buffer held on Model, so every instance created with this default writes
     * into that same object.
     */
    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

    init {
        _sendMessage_targetUserNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _sendMessage_textCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun sendMessage(targetUserName : String, text : String) {
        _sendMessage_targetUserNameCodec.encode(protocolBuffer, targetUserName)
        _sendMessage_textCodec.encode(protocolBuffer, text)
        // The command keeps a reference to the buffer, so the flip two lines down still applies to
        // what gets sent.
        val command = SpaceCommand(Model.currentObject.id, _sendMessageId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Without this clear, the next sendMessage would append its bytes after the old ones.
        protocolBuffer.clear()
    }

}
