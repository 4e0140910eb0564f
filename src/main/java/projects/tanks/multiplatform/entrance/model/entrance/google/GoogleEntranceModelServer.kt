/*
 * Sends a Google login request. login writes the id token into the model protocol buffer using a
 * non-nullable String codec. It addresses the request to the current object with the Google login
 * method id, flips the buffer, and hands the command to that object's space command sender. It
 * then clears the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.google

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class GoogleEntranceModelServer(
        var model: IModel
) {
    // Model
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    // method ids
    val _loginId = 3515105140865425030L

    // protocol buffer
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    // method param codecs
    var _login_idTokenCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    // send from client methods
    fun login(idToken: String) {
        _login_idTokenCodec.encode(protocolBuffer, idToken)
        val command = SpaceCommand(
                Model.currentObject.id,
                _loginId,
                protocolBuffer
        )
        val space = Model.currentObject.space
        // The flip must come after encoding and before sending. The clear comes after sending so
        // the shared buffer is empty for the next encoded call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
