/*
 * Client-side proxy that serializes an external-auth request into the model protocol buffer and
 * sends it to the current object's space as a command. Each argument has its own codec, fetched
 * from the protocol service when the proxy is built, and authorize writes the arguments in
 * parameter order.
 */
package projects.tanks.multiplatform.commons.models.externalauth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ExternalAuthApiModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)


    val _authorizeId = 4471909274534591941L

    /**
     * Refers to Model.modelProtocolBuffer, the same buffer that the GPU detector proxy writes
     * into.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    var _authorize_snIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    var _authorize_loginParametersCodec: ICodec = protocol.getCodec(TypeCodecInfo(ExternalAuthParameters::class, false))

    fun authorize(snId: String, loginParameters: ExternalAuthParameters) {
        // Encode the arguments and send them to the server as a command of the current object's space
        _authorize_snIdCodec.encode(protocolBuffer, snId)
        _authorize_loginParametersCodec.encode(protocolBuffer, loginParameters)
        val command = SpaceCommand(Model.currentObject.id, _authorizeId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipped only after both arguments are written, then cleared once the command is sent, so
        // each call begins from a cleared buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
