/*
 * Sends two-step verification requests for the current object to the server: clearing a hash,
 * confirming a code, disabling two-factor authentication with a code, and generating a shared
 * secret. Each method writes its arguments, if any, into the buffer from Model.modelProtocolBuffer
 * and builds a SpaceCommand from the current object id and its own method id. It then flips the
 * buffer, sends it through the object's space, and clears it.
 */
package projects.tanks.multiplatform.panel.model.twostepverification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class TwoStepVerificationModelServer (
    public var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public val _clearHashId: Long = 4476104174000737548

    public val _confirmCodeId: Long = 3444829166056700062

    public val _disable2FAId: Long = 8814698929952666988

    public val _generateSharedSecretId: Long = 7178044888583115993

    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Both string codecs are built when the server is constructed, so IProtocol must be available
     * then.
     */
    public val _confirmCode_codeCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, (false )))

    public val _disable2FA_codeCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, (false )))

    public fun clearHash () {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _clearHashId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // No argument is encoded here, so only the method id identifies the request.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun confirmCode (code: String) {
        // The code must be encoded before the flip, because flipping limits what the sender reads
        // to what has already been written.
        _confirmCode_codeCodec.encode(protocolBuffer, code)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _confirmCodeId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun disable2FA (code: String) {
        _disable2FA_codeCodec.encode(protocolBuffer, code)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _disable2FAId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun generateSharedSecret () {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _generateSharedSecretId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
