/*
 * Sends the client's request for a payment transaction. getPaymentTransaction encodes a shop item
 * id into the buffer taken from Model.modelProtocolBuffer. It wraps that buffer in a command
 * addressed to the id of whatever Model.currentObject holds at call time, tagged with this method
 * id, and sends it through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.mailru.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class MailruGamesPaymentModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var model: IModel = model

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  val _getPaymentTransactionId: Long = 5935474169219006010L

  private var _getPaymentTransaction_shopItemIdCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Long::class, false))

  public fun getPaymentTransaction(shopItemId: Long) {
    _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    val command = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    // Flips the buffer to be read before sending, then clears it afterwards so the next encode
    // starts from an empty buffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
