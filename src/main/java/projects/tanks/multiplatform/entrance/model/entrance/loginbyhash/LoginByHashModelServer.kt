/*
 * Sends four login-by-hash requests to the server, each carrying a single string hash. Every
 * method encodes the hash with its own string codec into the shared Model.modelProtocolBuffer. It
 * then builds a SpaceCommand from the current object's id, its method id and that buffer, flips
 * the buffer, sends the command through the current object's space and clears the buffer. The
 * methods differ only in codec and method id, so the server tells them apart by id alone.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginbyhash

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class LoginByHashModelServer(
    private var model: IModel
) {
    /**
     * Must stay above the codec fields, whose initializers call protocol during construction.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public val _loginByHashId: Long = 7981625407112679465L

    public val _loginByHashUsSpecialId: Long = 419695105362367982L

    public val _loginBySingleUseHashId: Long = 8443757983603200274L

    public val _loginBySingleUseHashForFlashMigrantId: Long = 2295124879727506713L

    /**
     * Referenced through Model rather than created here, so the same buffer object is used by
     * every sender that reads it. Each method leaves it cleared after sending, so the next request
     * starts empty.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _loginByHash_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    private var _loginByHashUsSpecial_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    private var _loginBySingleUseHash_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    private var _loginBySingleUseHashForFlashMigrant_hashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    public fun loginByHash(hash: String) {
        _loginByHash_hashCodec.encode(protocolBuffer, hash)
        // The target is whatever object Model.currentObject holds at the moment of the call, and
        // the command goes out through that object's space.
        val command = SpaceCommand(Model.currentObject.id, _loginByHashId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun loginByHashUsSpecial(hash: String) {
        _loginByHashUsSpecial_hashCodec.encode(protocolBuffer, hash)
        val command = SpaceCommand(Model.currentObject.id, _loginByHashUsSpecialId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun loginBySingleUseHash(hash: String) {
        _loginBySingleUseHash_hashCodec.encode(protocolBuffer, hash)
        val command = SpaceCommand(Model.currentObject.id, _loginBySingleUseHashId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun loginBySingleUseHashForFlashMigrant(hash: String) {
        _loginBySingleUseHashForFlashMigrant_hashCodec.encode(protocolBuffer, hash)
        val command = SpaceCommand(Model.currentObject.id, _loginBySingleUseHashForFlashMigrantId, protocolBuffer)
        val space : ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
