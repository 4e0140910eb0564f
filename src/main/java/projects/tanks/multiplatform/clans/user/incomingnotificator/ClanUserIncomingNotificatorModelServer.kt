/*
 * Sends the removeNotification call for the current object. The clan id is encoded into the shared
 * Model.modelProtocolBuffer, wrapped in a SpaceCommand with the method id, and sent through the
 * object's space. Model.currentObject must be set at call time, because it supplies both the
 * target id and the space.
 */
package projects.tanks.multiplatform.clans.user.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ClanUserIncomingNotificatorModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _removeNotificationId: Long = 6438787634351406064L

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private var _removeNotification_clanIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

  fun removeNotification(clanId: Long) {
    _removeNotification_clanIdCodec.encode(protocolBuffer, clanId)
    val command: SpaceCommand = SpaceCommand(
      Model.currentObject.id,
      _removeNotificationId,
      protocolBuffer
    )

    val space: ISpace = Model.currentObject.space

    protocolBuffer.flip()

    space.commandSender.sendCommand(command)

    // Clearing after sending leaves the shared buffer empty for the next call from any model.
    protocolBuffer.clear()
  }

}
