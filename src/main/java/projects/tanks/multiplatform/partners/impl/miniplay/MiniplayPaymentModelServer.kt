/*
 * Sends the client's request for payment data. getPaymentData encodes a shop item id with a Long
 * codec into the buffer from Model.modelProtocolBuffer. It builds a command aimed at the id of
 * Model.currentObject at call time, with this method id, and sends it through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.miniplay

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class MiniplayPaymentModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var model: IModel = model

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  val _getPaymentDataId: Long = 7279845203540783787L

  private var _getPaymentData_shopItemIdCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Long::class, false))

  public fun getPaymentData(shopItemId: Long) {
    _getPaymentData_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    val command = SpaceCommand(Model.currentObject.id, _getPaymentDataId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    // The buffer is flipped before sending and cleared after, so it is empty for the next call.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
