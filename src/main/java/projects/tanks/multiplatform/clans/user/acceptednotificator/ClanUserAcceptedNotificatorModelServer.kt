/*
 * Sends a removeNotification call carrying a clan id for whichever object Model.currentObject
 * refers to, using a Long codec fetched when the server is built.
 */
package projects.tanks.multiplatform.clans.user.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ClanUserAcceptedNotificatorModelServer(
  var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate()

  val _removeNotificationId: Long = 7869726454090036498L

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  /**
   * Encodes clanId into the buffer and wraps it in a command addressed to Model.currentObject. The
   * buffer is flipped before sending and cleared afterwards, so the next call writes into an empty
   * buffer.
   */
  fun removeNotification(clanId: Long): Unit {
    _removeNotification_clanIdCodec.encode(protocolBuffer, clanId)
    val command = SpaceCommand(Model.currentObject.id, _removeNotificationId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  var _removeNotification_clanIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
}
