/*
 * Sends the login call to the server: the auth string is encoded into the shared model buffer,
 * wrapped in a command addressed to the current object, and sent through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.china.auth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ChinaSDKEntranceModelServer(
  var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val `_loginId`:
      Long =
      4713077589284325330L

  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

  var `_login_authDataCodec`: ICodec = protocol.getCodec(TypeCodecInfo(
        String::class, false))

  fun login(authData: String): Unit {
    `_login_authDataCodec`.encode(protocolBuffer, authData)
    val command = SpaceCommand(Model.getCurrentObject().id, `_loginId`, protocolBuffer)
    val space = Model.getCurrentObject().space
    // The command keeps a reference to this same buffer, so the buffer is flipped before sending
    // and cleared afterwards, ready for the next call.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
