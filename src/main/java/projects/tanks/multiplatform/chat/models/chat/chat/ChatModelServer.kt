/*
 * Encodes outgoing chat calls and sends them as space commands on the current model object. Both
 * methods write their arguments with per-argument codecs into the shared
 * Model.modelProtocolBuffer. They then wrap it in a SpaceCommand tagged with the current object's
 * id and the method id, flip the buffer, send it through the object's space and clear it.
 * Model.currentObject must be set whenever a method runs. Because the buffer is shared, a second
 * encode before the clear would write into the same buffer.
 */
package projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open class ChatModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _changeChannelId: Long = 6683616035809206555

    val _sendMessageId: Long = 3122753540375943279

    var model: IModel
    var protocolBuffer: ProtocolBuffer
    var _changeChannel_channelCodec: ICodec
    var _sendMessage_targetUserNameCodec: ICodec
    var _sendMessage_addressModeCodec: ICodec
    var _sendMessage_channelCodec: ICodec
    var _sendMessage_textCodec: ICodec

    init {
        this.model = model
        // Every ChatModelServer writes into this one shared buffer rather than owning its own.
        this.protocolBuffer = Model.modelProtocolBuffer
        _changeChannel_channelCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _sendMessage_targetUserNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _sendMessage_addressModeCodec =
                protocol.getCodec(EnumCodecInfo(ChatAddressMode::class, false))
        _sendMessage_channelCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _sendMessage_textCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun changeChannel(channel: String) {
        _changeChannel_channelCodec.encode(protocolBuffer, channel)
        val command =
                SpaceCommand(Model.currentObject.id, _changeChannelId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped only after encoding and before sending. It is cleared after
        // sending so the next call starts from an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun sendMessage(
            targetUserName: String,
            addressMode: ChatAddressMode,
            channel: String,
            text: String
    ) {
        // The four arguments are encoded in this fixed order, and the receiving side must decode
        // them in the same order. addressMode goes through an enum codec and the rest as strings.
        _sendMessage_targetUserNameCodec.encode(protocolBuffer, targetUserName)
        _sendMessage_addressModeCodec.encode(protocolBuffer, addressMode)
        _sendMessage_channelCodec.encode(protocolBuffer, channel)
        _sendMessage_textCodec.encode(protocolBuffer, text)
        val command =
                SpaceCommand(Model.currentObject.id, _sendMessageId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
