/*
 * Sends the Telegram login request. login encodes a JSON string into the shared
 * Model.modelProtocolBuffer, sends it as a SpaceCommand under _loginId for the current object,
 * then clears the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class TelegramEntranceModelServer(model: IModel) {
    val _loginId: Long = 3472353195103074234L

    var model: IModel = model

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Declared before _login_jsonCodec, whose initializer calls it during construction.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    var _login_jsonCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    fun login(json: String) {
        _login_jsonCodec.encode(protocolBuffer, json)
        val command = SpaceCommand(Model.currentObject.id, _loginId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipped after encoding and before sending; the clear afterwards leaves the shared buffer
        // empty for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
