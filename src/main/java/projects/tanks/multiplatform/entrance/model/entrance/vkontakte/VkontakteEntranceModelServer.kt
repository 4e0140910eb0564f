/*
 * Sends an idToken string to the server as a login call on the current object. login encodes the
 * token with a String codec into the reused model buffer. It builds a SpaceCommand from the
 * current object's id and _loginId, then sends it through that object's space.
 */
package projects.tanks.multiplatform.entrance.model.entrance.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("RedundantModalityModifier", "PrivatePropertyName", "LocalVariableName", "RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate", "unused", "LeakingThis")
public open class VkontakteEntranceModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    public final val _loginId: Long = 9212786868608548916L

    public var model: IModel = model

    public var protocolBuffer: ProtocolBuffer =   Model.getModelProtocolBuffer()

    public var _login_idTokenCodec: ICodec =  protocol.getCodec(TypeCodecInfo(String::class, false))

    public fun login(idToken: String) {
        _login_idTokenCodec.encode(protocolBuffer, idToken)
        val command = SpaceCommand(Model.getCurrentObject().id, _loginId, protocolBuffer)
        val space = Model.getCurrentObject().space
        // Flip before sending so the encoded token can be read. Clear afterwards so the next login
        // starts from an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
