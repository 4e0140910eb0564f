/*
 * Sends the enable call for the current object: the Boolean is encoded into the shared model
 * buffer, which is wrapped with the object and method ids and sent through the object's space.
 */
package projects.tanks.multiplatform.users.model.switchbattleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class NotificationEnabledModelServer(private var model: IModel) {

  private val protocol  by ServiceDelegate(IProtocol::class)

  val _enableId = 9000461257959773231

  private var protocolBuffer = Model.modelProtocolBuffer

  private var _enable_receiveCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

  fun enable(receive: Boolean) {
    _enable_receiveCodec.encode(protocolBuffer, receive)
    val command = SpaceCommand(Model.currentObject.id, _enableId, protocolBuffer)
    val space = Model.currentObject.space
    // Flip comes after encoding and before sending, and clear follows sending, since the buffer is
    // shared across calls.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

}
