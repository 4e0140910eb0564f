/*
 * Sends the pong reply. pong encodes two Int values through codecs fetched once at construction,
 * wraps the buffer in a SpaceCommand addressed to Model.currentObject, and sends it through that
 * object's space.
 */
package projects.tanks.multiplatform.battlefield.models.anticheat.timechecker

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class TimeCheckerModelServer(var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null)

    val _pongId: Long = 3561260405371220671L
    var protocolBuffer = Model.modelProtocolBuffer

    var _pong_clientTimeCodec: ICodec
    var _pong_serverSessionTimeCodec: ICodec

    init {
        _pong_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _pong_serverSessionTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }

    /**
     * Model.currentObject must be set when this is called. flip comes after encoding and before
     * sending, and clear comes afterwards, so the next call starts with an empty buffer.
     */
    fun pong(clientTime: Int, serverSessionTime: Int) {
        _pong_clientTimeCodec.encode(protocolBuffer, clientTime)
        _pong_serverSessionTimeCodec.encode(protocolBuffer, serverSessionTime)

        val command = SpaceCommand(Model.currentObject.id, _pongId, protocolBuffer)

        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
