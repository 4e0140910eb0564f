/*
 * Sends a Facebook login request to the server. login encodes the id token with a non-nullable
 * String codec into the model protocol buffer. It then wraps that buffer in a SpaceCommand
 * addressed to whichever object is Model.currentObject at call time, using the login method id.
 * Finally it passes the command to that object's space command sender.
 */
package projects.tanks.multiplatform.entrance.model.entrance.facebook

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class FacebookEntranceModelServer(
        var model: IModel
) {
    // Model
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    // method ids
    val _loginId = 3867713570295192922L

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
        // The buffer is flipped after encoding and before sending, then cleared once sendCommand
        // returns. All three server classes use the same Model.modelProtocolBuffer, so each call
        // starts from a cleared buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
