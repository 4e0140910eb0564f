/*
 * Encodes login requests from the client and sends them as space commands addressed to the current
 * object. Each method writes its arguments into the shared Model.modelProtocolBuffer with one
 * codec per argument. It then wraps the buffer in a SpaceCommand tagged with a method id, flips
 * the buffer, sends the command and clears the buffer. Calls must not interleave on that buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.login

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class LoginModelServer(
    private var model: IModel
) {
    /**
     * Must stay declared above the codec fields. Their initializers call protocol during
     * construction and would otherwise use the delegate before it is set.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public val _loginId: Long = 108605496059850042L

    public val _login2FAId: Long = 7286120219821118707L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _login_uidOrEmailCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    private var _login_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    private var _login_rememberCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    private var _login2FA_codeCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    public fun login(uidOrEmail: String, password: String, remember: Boolean) {
        // Arguments go into the buffer in this order: identity, password, remember flag. The
        // receiving side must read them back in the same order.
        _login_uidOrEmailCodec.encode(protocolBuffer, uidOrEmail)
        _login_passwordCodec.encode(protocolBuffer, password)
        _login_rememberCodec.encode(protocolBuffer, remember)
        val command = SpaceCommand(Model.currentObject.id, _loginId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun login2FA(code: String) {
        _login2FA_codeCodec.encode(protocolBuffer, code)
        val command = SpaceCommand(Model.currentObject.id, _login2FAId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
